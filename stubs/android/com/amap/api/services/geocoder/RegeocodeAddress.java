// Stands in for the AMap (Gaode) search SDK's reverse geocode address (com.amap.api.services.geocoder.RegeocodeAddress).
package com.amap.api.services.geocoder;

/**
 * The address found for a point; getFormatAddress is null when the point is far from every
 * known place.
 */
public class RegeocodeAddress {
	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}

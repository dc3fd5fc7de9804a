// Stands in for the AMap (Gaode) search SDK's reverse geocode answer (com.amap.api.services.geocoder.RegeocodeResult).
package com.amap.api.services.geocoder;

/**
 * The address found for a RegeocodeQuery.
 */
public class RegeocodeResult {
	private final RegeocodeQuery query;
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}

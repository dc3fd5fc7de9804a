// Stands in for the AMap (Gaode) search SDK's geocode answer (com.amap.api.services.geocoder.GeocodeResult).
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * The matches for a GeocodeQuery, best first; empty when nothing matched.
 */
public class GeocodeResult {
	private final GeocodeQuery query;
	private final List<GeocodeAddress> addresses;

	GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
		this.query = query;
		this.addresses = addresses;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return addresses;
	}
}

// Stands in for the AMap (Gaode) search SDK's geocode request (com.amap.api.services.geocoder.GeocodeQuery).
package com.amap.api.services.geocoder;

/**
 * An address text to find, with the city to look in (a name or an adcode; may be empty).
 */
public class GeocodeQuery {
	private final String locationName;
	private final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getCity() {
		return city;
	}
}

// Stands in for the AMap (Gaode) location SDK's fix (com.amap.api.location.AMapLocation).
package com.amap.api.location;

import android.location.Location;

/**
 * A position fix with the address parts Gaode adds to it: city, area code (adcode) and address.
 */
public class AMapLocation extends Location {
	private String city = "";
	private String adCode = "";
	private String address = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getAdCode() {
		return adCode;
	}

	void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getAddress() {
		return address;
	}

	void setAddress(String address) {
		this.address = address;
	}
}

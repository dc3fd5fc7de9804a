// Stands in for the AMap (Gaode) search SDK's input tip (com.amap.api.services.help.Tip).
package com.amap.api.services.help;

/**
 * One suggestion for typed text: the place's name, its area (province, city, district) and the area's
 * code (adcode, "440305").
 */
public class Tip {
	private final String name;
	private final String district;
	private final String adcode;

	Tip(String name, String district, String adcode) {
		this.name = name;
		this.district = district;
		this.adcode = adcode;
	}

	public String getName() {
		return name;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdcode() {
		return adcode;
	}
}

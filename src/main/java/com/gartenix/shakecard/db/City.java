/*
 * Plain holder for a chosen region's province, city and district ids and names, plus the region
 * id. It also provides a display name and a copy made field by field.
 */
package com.gartenix.shakecard.db;

/** The chosen region: province, city and district ids and names; regionId is the finest level's id (the city's when "all districts" is chosen). */
public class City {

	private int provinceId;
	private String provinceName;
	private int cityId;
	private String cityName;
	private int districtId;
	private String districtName;
	/**
	 * Only stored here; this class never derives it from the other ids.
	 */
	private int regionId;

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	/**
	 * Falls back to the province name when the city name is null or empty, as with a province-only
	 * choice. The result is null if both are unset.
	 */
	public String getName() {
		return cityName != null && cityName.length() > 0 ? cityName : provinceName;
	}

	/**
	 * Copies every field into a new instance, so changes to the copy leave the original untouched;
	 * the strings are shared but immutable.
	 */
	public City copy() {
		City city = new City();
		city.provinceId = provinceId;
		city.provinceName = provinceName;
		city.cityId = cityId;
		city.cityName = cityName;
		city.districtId = districtId;
		city.districtName = districtName;
		city.regionId = regionId;
		return city;
	}
}

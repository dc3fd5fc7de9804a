package com.gartenix.shakecard.db;

/**
 * 选中的地区：省、市、区县三级的 id 和名称，regionId 为最细一级的 id（选"全区"时为市的 id）。
 */
public class City {

	private int provinceId;
	private String provinceName;
	private int cityId;
	private String cityName;
	private int districtId;
	private String districtName;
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
	 * 显示用的名称：有市名时为市名，否则为省名。
	 */
	public String getName() {
		return cityName != null && cityName.length() > 0 ? cityName : provinceName;
	}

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

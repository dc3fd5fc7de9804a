/*
 * Holds an address exchanged with the server: a numeric region id, street, coordinates and
 * telephone, each with a getter and setter. regionInfo is the exception, with only a getter in
 * this class.
 */
package com.gartenix.business.model;

import java.util.List;

import unnamed.BaseModel;

/** regionInfo is province, city and district from the server; latitude/longitude are strings. */
public class Address extends BaseModel {

	private int regionId;
	private List<Region> regionInfo;
	private String street;
	/**
	 * Coordinates stay as text, so any numeric parsing, and what happens when it fails, is left to
	 * callers.
	 */
	private String latitude;
	private String longitude;
	private String telephone;

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public List<Region> getRegionInfo() {
		return regionInfo;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}

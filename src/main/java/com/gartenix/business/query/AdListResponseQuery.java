/*
 * Response q holding the ad list and a timestamp string; it extends ResponseQuery, so it carries
 * no paging total.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Ad;
import com.gartenix.openapi.model.ResponseQuery;

import java.util.ArrayList;

public class AdListResponseQuery extends ResponseQuery {
	private ArrayList<Ad> ads;
	private String timestamp;

	public ArrayList<Ad> getAds() {
		return ads;
	}

	public String getTimestamp() {
		return timestamp;
	}
}

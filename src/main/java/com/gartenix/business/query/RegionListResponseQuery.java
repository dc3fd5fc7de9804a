package com.gartenix.business.query;

import com.gartenix.business.model.Region;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

/** regions are cities; the first six are hot cities. */
public class RegionListResponseQuery extends ListResponseQuery {

	private ArrayList<Region> regions;

	public ArrayList<Region> getRegions() {
		return regions;
	}
}

package com.gartenix.business.query;

import com.gartenix.business.model.Region;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

/**
 * RegionList 应答的 q：regions（城市，前六个为热门）和 total。
 */
public class RegionListResponseQuery extends ListResponseQuery {

	private ArrayList<Region> regions;

	public ArrayList<Region> getRegions() {
		return regions;
	}
}

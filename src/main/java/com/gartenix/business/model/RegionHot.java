package com.gartenix.business.model;

/**
 * 热门城市，只存在本地数据库，由 RegionList 的结果存入。
 */
public class RegionHot extends Region {

	private static final long serialVersionUID = 1L;
}

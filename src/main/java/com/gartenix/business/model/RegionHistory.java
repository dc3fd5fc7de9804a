package com.gartenix.business.model;

/**
 * 最近选过或定位到的城市，只存在本地数据库，timestamp 为记录时间。
 */
public class RegionHistory extends Region {

	private static final long serialVersionUID = 1L;
}

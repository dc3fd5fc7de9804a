package com.gartenix.business.model;

/** Recently chosen or located city, local DB only; timestamp is when it was saved. */
public class RegionHistory extends Region {

	private static final long serialVersionUID = 1L;
}

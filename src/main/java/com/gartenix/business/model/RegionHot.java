package com.gartenix.business.model;

/** Hot city, local DB only, saved from RegionList results. */
public class RegionHot extends Region {

	private static final long serialVersionUID = 1L;
}

// Stands in for the AMap (Gaode) search SDK's error (com.amap.api.services.core.AMapException).
package com.amap.api.services.core;

/**
 * A search request that could not be made.
 */
public class AMapException extends Exception {
	private static final long serialVersionUID = 1L;

	public AMapException(String message) {
		super(message);
	}
}

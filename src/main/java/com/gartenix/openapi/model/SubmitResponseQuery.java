package com.gartenix.openapi.model;

/** Response q with an id (new card id, user id, SMS code id...). */
public class SubmitResponseQuery extends ResponseQuery {

	private long id;

	public long getId() {
		return id;
	}
}

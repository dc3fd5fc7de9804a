/*
 * Filter criteria placed inside Table and SubmitRequestQuery. Numeric fields are boxed, so each
 * stays null until its setter runs, matching the note that unset fields are not sent. The list and
 * address setters store the reference they are given.
 */
package com.gartenix.openapi.model;

import com.gartenix.business.model.Address;

import java.util.List;

/** Unset fields are not sent; code is the SMS code. */
public class Where {

	private Long id;
	private Long userId;
	private Long companyId;
	private Long categoryId;
	private List<Integer> categoryIds;
	private Integer type;
	/**
	 * An Integer holds only the numeric value, so any leading zeros in a code are lost.
	 */
	private Integer code;
	private String searchKey;
	private List<String> mobiles;
	private Address address;

	/**
	 * The parameter is primitive, so no setter can clear a field back to null once it has been
	 * set.
	 */
	public void setId(long id) {
		this.id = Long.valueOf(id);
	}

	public void setUserId(long userId) {
		this.userId = Long.valueOf(userId);
	}

	public void setCompanyId(long companyId) {
		this.companyId = Long.valueOf(companyId);
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = Long.valueOf(categoryId);
	}

	public void setCategoryIds(List<Integer> categoryIds) {
		this.categoryIds = categoryIds;
	}

	public void setType(int type) {
		this.type = Integer.valueOf(type);
	}

	public void setCode(int code) {
		this.code = Integer.valueOf(code);
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setMobiles(List<String> mobiles) {
		this.mobiles = mobiles;
	}

	public void setAddress(Address address) {
		this.address = address;
	}
}

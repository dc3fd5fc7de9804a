/*
 * Model of six string fields named in snake_case, each read and written through a getter and
 * setter of the same name with no conversion.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

public class WebSocket extends BaseModel {
	/**
	 * All six fields are package-private Strings, null until set, so code in this package can read
	 * or write them without the accessors.
	 */
	String notification;
	String relation_status;
	String my_status;
	String my_visitors;
	String leave_message;
	String company_status;
	public String getNotification() {
		return notification;
	}
	public void setNotification(String notification) {
		this.notification = notification;
	}
	public String getRelation_status() {
		return relation_status;
	}
	public void setRelation_status(String relation_status) {
		this.relation_status = relation_status;
	}
	public String getMy_status() {
		return my_status;
	}
	public void setMy_status(String my_status) {
		this.my_status = my_status;
	}
	public String getMy_visitors() {
		return my_visitors;
	}
	public void setMy_visitors(String my_visitors) {
		this.my_visitors = my_visitors;
	}
	public String getLeave_message() {
		return leave_message;
	}
	public void setLeave_message(String leave_message) {
		this.leave_message = leave_message;
	}
	public String getCompany_status() {
		return company_status;
	}
	public void setCompany_status(String company_status) {
		this.company_status = company_status;
	}
}

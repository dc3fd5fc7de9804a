/*
 * Holds the WeChat Pay parameters returned by the server, all read-only through getters; check
 * retcode before using the other values.
 */
package com.gartenix.business.model;

import java.io.Serializable;

/** WeChat Pay params from OrderSubmit (retcode 0 = payable). */
public class Wxpay implements Serializable {

	private int retcode;
	private String retmsg;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * Kept as text exactly as received, with no numeric conversion.
	 */
	private String timestamp;
	private String packager;
	private String sign;

	public int getRetcode() {
		return retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackager() {
		return packager;
	}

	public String getSign() {
		return sign;
	}
}

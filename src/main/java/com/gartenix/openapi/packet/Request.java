package com.gartenix.openapi.packet;

import java.io.UnsupportedEncodingException;

import unnamed.SessionHolder;

/**
 * 请求信封 {"n":名字,"s":会话,"m":签名,"q":{...}}。n 是类名去掉 Request 后缀，s 在创建时取自
 * SessionHolder.sessionId；q 由子类用 @JSONField(name = "q") 声明并协变覆盖 getQuery()。
 * setOpenMd5(true) 后 m 为 md5(n + s)，服务器不看它。
 */
public abstract class Request {

	private static boolean openMd5;

	private String n;
	private String s;
	private String m;

	public Request() {
		String name = getClass().getSimpleName();
		n = name.endsWith("Request") ? name.substring(0, name.length() - "Request".length()) : name;
		s = SessionHolder.sessionId;
		if (openMd5) {
			try {
				m = SessionHolder.md5(n + (s == null ? "" : s));
			} catch (UnsupportedEncodingException e) {
				m = null;
			}
		}
	}

	public static void setOpenMd5(boolean open) {
		openMd5 = open;
	}

	public String getNamespace() {
		return n;
	}

	public String getSession() {
		return s;
	}

	public abstract Object getQuery();
}

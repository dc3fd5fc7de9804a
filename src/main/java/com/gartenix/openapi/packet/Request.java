package com.gartenix.openapi.packet;

import java.io.UnsupportedEncodingException;

import unnamed.SessionHolder;

/** Envelope {"n","s","m","q"}; n is the class name without "Request", s is taken from SessionHolder.sessionId, m = md5(n + s) if setOpenMd5(true) (ignored by the server). */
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

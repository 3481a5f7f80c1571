package com.tencent.msdk.api;

/** Stand-in for the platform SDK's login token (not the real SDK). */
public class TokenRet {
	public int type;
	public String value;
	public long expiration;
}

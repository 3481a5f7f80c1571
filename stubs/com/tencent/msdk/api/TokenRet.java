/* Stand-in for the platform SDK's login token (not the real SDK). */
package com.tencent.msdk.api;

public class TokenRet {
	public int type;
	public String value;
	public long expiration;
}

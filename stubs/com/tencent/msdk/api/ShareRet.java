/* Stand-in for the platform SDK's share result (not the real SDK). */
package com.tencent.msdk.api;

public class ShareRet {
	public int platform;
	public int flag;
	public String desc;
	public int type;
}

package com.tencent.msdk.api;

/** Stand-in for the platform SDK's share result (not the real SDK). */
public class ShareRet {
	public int platform;
	public int flag;
	public String desc;
	public int type;
}

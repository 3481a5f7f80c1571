package com.tencent.msdk.api;

import com.facebook.UiLifecycleHelper;

/** Stand-in for the platform SDK's app settings (not the real SDK). */
public class MsdkBaseInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String wxAppKey;
	public String fbAppId;
	public String fbAppKey;
	public String offerId;
	public UiLifecycleHelper uiHelper;
}

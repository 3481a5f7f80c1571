/* Stand-in for the platform SDK's app settings (not the real SDK). */
package com.tencent.msdk.api;

import com.facebook.UiLifecycleHelper;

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

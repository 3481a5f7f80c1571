/* Stand-in for the platform SDK's observer interface (not the real SDK). */
package com.tencent.msdk.api;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);

	void OnShareNotify(ShareRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnFeedbackNotify(int flag, String desc);

	String OnCrashExtMessageNotify();
}

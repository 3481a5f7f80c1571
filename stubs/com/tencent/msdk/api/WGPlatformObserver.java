package com.tencent.msdk.api;

/** Stand-in for the platform SDK's observer interface (not the real SDK). */
public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);

	void OnShareNotify(ShareRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnFeedbackNotify(int flag, String desc);

	String OnCrashExtMessageNotify();
}

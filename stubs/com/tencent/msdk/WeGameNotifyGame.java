/* Stand-in for the platform SDK's notifier (not the real SDK): hands results to the observer. */
package com.tencent.msdk;

import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;

public class WeGameNotifyGame {
	private static final WeGameNotifyGame sInstance = new WeGameNotifyGame();

	public static WeGameNotifyGame getInstance() {
		return sInstance;
	}

	public void OnShareNotify(ShareRet ret) {
		if (WGPlatform.sObserver != null) {
			WGPlatform.sObserver.OnShareNotify(ret);
		}
	}
}

/*
 * Stand-in for the platform SDK's entry point (not the real SDK). A platform hands a login result
 * to the game as an intent with the EXTRA_* extras below; handleCallback passes it to the observer
 * and keeps a successful one as the login record. An intent without EXTRA_FLAG is a wakeup.
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

public class WGPlatform {
	public static final String EXTRA_FLAG = "msdk_flag";
	public static final String EXTRA_PLATFORM = "msdk_platform";
	public static final String EXTRA_DESC = "msdk_desc";
	public static final String EXTRA_OPEN_ID = "msdk_open_id";
	public static final String EXTRA_PF = "msdk_pf";
	public static final String EXTRA_PF_KEY = "msdk_pf_key";

	static final String CHANNEL_ID = "10000000";

	public static WGPlatformObserver sObserver;
	private static LoginRet sLoginRecord;

	public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
		Logger.d("Initialized for " + activity.getPackageName() + " wxAppId=" + baseInfo.wxAppId);
	}

	public static void WGSetObserver(WGPlatformObserver observer) {
		sObserver = observer;
	}

	public static void handleCallback(Intent intent) {
		int platform = intent.getIntExtra(EXTRA_PLATFORM, EPlatform.ePlatform_None.val());
		if (intent.hasExtra(EXTRA_FLAG)) {
			LoginRet ret = new LoginRet();
			ret.flag = intent.getIntExtra(EXTRA_FLAG, 0);
			ret.platform = platform;
			ret.desc = intent.getStringExtra(EXTRA_DESC);
			ret.open_id = intent.getStringExtra(EXTRA_OPEN_ID);
			ret.pf = intent.getStringExtra(EXTRA_PF);
			ret.pf_key = intent.getStringExtra(EXTRA_PF_KEY);
			if (ret.flag == 0) {
				sLoginRecord = ret;
			}
			if (sObserver != null) {
				sObserver.OnLoginNotify(ret);
			}
		} else if (sObserver != null) {
			WakeupRet ret = new WakeupRet();
			ret.platform = platform;
			ret.desc = intent.getAction();
			sObserver.OnWakeupNotify(ret);
		}
	}

	/** Copies the last successful login into ret; leaves ret as it is when there was none. */
	public static int WGGetLoginRecord(LoginRet ret) {
		if (sLoginRecord != null) {
			ret.flag = sLoginRecord.flag;
			ret.desc = sLoginRecord.desc;
			ret.platform = sLoginRecord.platform;
			ret.open_id = sLoginRecord.open_id;
			ret.pf = sLoginRecord.pf;
			ret.pf_key = sLoginRecord.pf_key;
			ret.token = sLoginRecord.token;
		}
		return ret.flag;
	}

	public static String WGGetChannelId() {
		return CHANNEL_ID;
	}
}

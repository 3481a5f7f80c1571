/*
 * Stand-in for the platform SDK's WeGame (not the real SDK): the platform ids, the platform of the
 * login record, and the stats reports, which it logs.
 */
package com.tencent.msdk;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.tools.Logger;

public class WeGame {
	public static final int WXPLATID = 1;
	public static final int QQPLATID = 2;
	public static final int FBPLATID = 3;

	private static WeGame sInstance;

	public static synchronized WeGame getInstance() {
		if (sInstance == null) {
			sInstance = new WeGame();
		}
		return sInstance;
	}

	public int getPlatId() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		return ret.platform;
	}

	public void WGReportKVEventBegin(int eventId, boolean isReportNow, boolean isImportant) {
		Logger.d("KV event begin " + eventId + " reportNow=" + isReportNow + " important=" + isImportant);
	}

	public void WGReportKVEventEnd(int eventId, int errorCode) {
		Logger.d("KV event end " + eventId + " error=" + errorCode);
	}

	public void WGReportKVEvent(String eventId) {
		Logger.d("KV event " + eventId);
	}
}

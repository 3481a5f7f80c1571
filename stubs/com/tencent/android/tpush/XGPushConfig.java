package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/** Stand-in for the push SDK's settings (not the real SDK): logs what it is given. */
public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
		Log.d("XGPush", "debug " + debug + " for " + context.getPackageName());
	}
}

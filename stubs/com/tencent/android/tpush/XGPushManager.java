/* Stand-in for the push SDK (not the real SDK): logs the registration and the tag. */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {
	public static void registerPush(Context context) {
		Log.d("XGPush", "registered " + context.getPackageName());
	}

	public static void setTag(Context context, String tag) {
		Log.d("XGPush", "tag " + tag + " for " + context.getPackageName());
	}
}

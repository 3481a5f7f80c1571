/* Stand-in for the push SDK's settings (not the real SDK): logs what it is given. */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
		Log.d("XGPush", "debug " + debug + " for " + context.getPackageName());
	}
}

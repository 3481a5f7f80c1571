/* Stand-in for the platform SDK's logger (not the real SDK). */
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
	public static void d(String msg) {
		Log.d("WeGame", String.valueOf(msg));
	}
}

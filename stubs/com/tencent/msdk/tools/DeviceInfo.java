/* Stand-in for the platform SDK's device information (not the real SDK). */
package com.tencent.msdk.tools;

import android.os.Build;

public class DeviceInfo {
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getVersion() {
		return Build.VERSION.RELEASE;
	}
}

/* Stand-in for the platform SDK's tools (not the real SDK). */
package com.tencent.msdk.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeGameTools {
	/** The app's versionName, or "" when the package manager does not know the app. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Local time as "yyyy-MM-dd HH:mm:ss". */
	public static String getTimeInfo() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
	}
}

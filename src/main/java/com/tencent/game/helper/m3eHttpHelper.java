/*
 * getInstance creates the single instance on first use under the class lock; setActivity
 * overwrites the activity stored on it.
 */
package com.tencent.game.helper;

import android.app.Activity;

public class m3eHttpHelper {
	private static m3eHttpHelper sInstance = null;

	private Activity mActivity;

	public static synchronized m3eHttpHelper getInstance() {
		if (sInstance == null) {
			sInstance = new m3eHttpHelper();
		}
		return sInstance;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}
}

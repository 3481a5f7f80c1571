/*
 * One shared instance is created on the first getInstance call under the class lock, and
 * setContext overwrites its stored context.
 */
package com.tencent.game.helper;

import android.content.Context;

public class m3eFontHelper {
	private static m3eFontHelper sInstance = null;

	private Context mContext;

	public static synchronized m3eFontHelper getInstance() {
		if (sInstance == null) {
			sInstance = new m3eFontHelper();
		}
		return sInstance;
	}

	public void setContext(Context context) {
		mContext = context;
	}
}

/*
 * The first synchronized getInstance call creates the one shared instance; each setContext call
 * replaces the context kept on it.
 */
package com.tencent.game.helper;

import android.content.Context;

public class m3eSoundHelper {
	private static m3eSoundHelper sInstance = null;

	private Context mContext;

	public static synchronized m3eSoundHelper getInstance() {
		if (sInstance == null) {
			sInstance = new m3eSoundHelper();
		}
		return sInstance;
	}

	public void setContext(Context context) {
		mContext = context;
	}
}

/*
 * getInstance lazily builds one shared instance under the class lock; setContext replaces the
 * context it holds.
 */
package com.tencent.game.helper;

import android.content.Context;

public class m3eFileHelper {
	private static m3eFileHelper sInstance = null;

	private Context mContext;

	public static synchronized m3eFileHelper getInstance() {
		if (sInstance == null) {
			sInstance = new m3eFileHelper();
		}
		return sInstance;
	}

	public void setContext(Context context) {
		mContext = context;
	}
}

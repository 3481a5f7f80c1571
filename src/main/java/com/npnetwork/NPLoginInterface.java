/*
 * Each Init call overwrites the single static activity field with the activity it is given.
 */
package com.npnetwork;

import android.app.Activity;

public class NPLoginInterface {
	private static Activity sActivity = null;

	public static void Init(Activity activity) {
		sActivity = activity;
	}
}

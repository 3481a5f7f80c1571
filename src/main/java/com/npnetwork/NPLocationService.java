/*
 * Init stores the given activity in one static field shared by all callers, replacing any earlier
 * one.
 */
package com.npnetwork;

import android.app.Activity;

public class NPLocationService {
	private static Activity sActivity = null;

	public static void Init(Activity activity) {
		sActivity = activity;
	}
}

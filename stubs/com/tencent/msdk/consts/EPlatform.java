/* Stand-in for the platform SDK's platform ids (not the real SDK). */
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_None(0);

	private final int mValue;

	EPlatform(int value) {
		mValue = value;
	}

	public int val() {
		return mValue;
	}
}

/*
 * Stand-in for the platform SDK's WeChat callback activity (not the real SDK): hands the intent
 * that WeChat sends to WGPlatform.handleCallback and finishes.
 */
package com.tencent.msdk.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.msdk.api.WGPlatform;

public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WGPlatform.handleCallback(getIntent());
		finish();
	}
}

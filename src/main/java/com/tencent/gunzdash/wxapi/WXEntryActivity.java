/*
 * Extends the msdk WXEntryActivity unchanged so it sits in this app's wxapi package.
 */
package com.tencent.gunzdash.wxapi;

public class WXEntryActivity extends com.tencent.msdk.weixin.WXEntryActivity{
	
}

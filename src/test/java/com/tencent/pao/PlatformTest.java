/*
 * Checks the bridges from the social platforms into the game: WeChat login through its entry
 * activity, Facebook share results through onActivityResult, and the stats helper's reports. The
 * game keeps the current platform in a static field of BreezeGame, read here by reflection, and
 * its value decides which session the purchase helper sends. The tests reset that field and the
 * login record first, so each test starts as a new process would.
 */
package com.tencent.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.tencent.gunzdash.BreezeGameStart;
import com.tencent.gunzdash.GameTest;
import com.tencent.gunzdash.wxapi.WXEntryActivity;
import com.tencent.ibg.GooglePayHelper;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.stat.WechatHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlatformTest extends GameTest {

	private static Intent login(int flag, String desc) {
		// Builds a WeChat login result for the given flag, with a fixed open id and description.
		return new Intent().putExtra(WGPlatform.EXTRA_FLAG, flag).putExtra(WGPlatform.EXTRA_PLATFORM, WeGame.WXPLATID)
				.putExtra(WGPlatform.EXTRA_OPEN_ID, "wx-open-1").putExtra(WGPlatform.EXTRA_DESC, desc);
	}

	@Test
	public void weChatLoginReachesGameAndChoosesPurchaseBranch() throws Exception {
		setStatic(WGPlatform.class, "sLoginRecord", null);
		setStatic(BreezeGame.class, "platform", 0);
		launch();

		// A non-zero flag is a failed login: the entry activity finishes, the text is logged and
		// the platform stays 0.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, login(2000, "login cancelled")).setup().get().isFinishing());
		assertTrue(logged("WeGame", "login cancelled"));
		assertEquals(0, field(BreezeGame.class, "platform"));

		Robolectric.buildActivity(WXEntryActivity.class, login(0, "ok")).setup();
		assertEquals(WeGame.WXPLATID, field(BreezeGame.class, "platform"));
		// After the WeChat login, the purchase request uses the WeChat session id.
		GooglePayHelper.launchGooglePlay(1, "wx-open-1", "", "pf", "", "gem");
		assertTrue(logged("GooglePayHelper", "session_id:wechatid"));
	}

	private static void share(BreezeGameStart game, String gesture) throws Exception {
		// The same code goes to onActivityResult below; tracking the call first lets the result's
		// call id match a pending dialog.
		FacebookDialog.PendingCall call = new FacebookDialog.PendingCall(64207);
		((UiLifecycleHelper) field(game, "uiHelper")).trackPendingDialogCall(call);
		Intent data = new Intent().putExtra("com.facebook.platform.protocol.CALL_ID", call.getCallId().toString());
		// A null gesture sends an error type instead, giving the third outcome.
		if (gesture == null) {
			data.putExtra("com.facebook.platform.status.ERROR_TYPE", "UnknownError");
		} else {
			data.putExtra("com.facebook.platform.extra.COMPLETION_GESTURE", gesture);
		}
		game.onActivityResult(64207, Activity.RESULT_OK, data);
	}

	@Test
	public void facebookShareResultReachesGameAsShareRet() throws Exception {
		BreezeGameStart game = launch();
		WGPlatform.handleCallback(login(0, "ok"));
		setStatic(BreezeGame.class, "platform", 0);
		final WGPlatformObserver callback = WGPlatform.sObserver;
		final List<ShareRet> shares = new ArrayList<ShareRet>();
		// A proxy around the current observer records each share notice and then forwards every
		// call, so the game still receives it.
		WGPlatform.WGSetObserver((WGPlatformObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { WGPlatformObserver.class }, (proxy, method, args) -> {
					if (method.getName().equals("OnShareNotify")) {
						shares.add((ShareRet) args[0]);
					}
					return method.invoke(callback, args);
				}));

		share(game, "post");
		share(game, "cancel");
		share(game, null);

		assertEquals(3, shares.size());
		// Post, cancel and error map to flags 0, 8001 and 8005, all with type 803.
		int[] flags = { 0, 8001, 8005 };
		for (int i = 0; i < 3; i++) {
			assertEquals(803, shares.get(i).type);
			assertEquals(flags[i], shares.get(i).flag);
		}
		assertEquals("cancel", shares.get(1).desc);
		assertEquals(WeGame.WXPLATID, field(BreezeGame.class, "platform")); // kept from the shared post
	}

	@Test
	public void statsReportsReachPlatformAndLoginNamesPlatform() throws Exception {
		WechatHelper.reportBeginKVEvent(7, true, false);
		WechatHelper.reportEndKVEvent(7, 0);
		WechatHelper.reportCustomEvent("level_up");
		assertTrue(logged("WeGame", "KV event begin 7 reportNow=true important=false"));
		assertTrue(logged("WeGame", "KV event end 7 error=0"));
		assertTrue(logged("WeGame", "KV event level_up"));

		WechatHelper helper = new WechatHelper();
		Method name = WechatHelper.class.getDeclaredMethod("getCurrentLoginPlatform", int.class);
		name.setAccessible(true);
		// The private name lookup gives an empty string for an unknown platform id such as 99, and
		// onLogin must accept that id.
		assertEquals("Weixin", name.invoke(helper, WeGame.WXPLATID));
		assertEquals("QQ", name.invoke(helper, WeGame.QQPLATID));
		assertEquals("Facebook", name.invoke(helper, WeGame.FBPLATID));
		assertEquals("", name.invoke(helper, 99));
		helper.onLogin("open-1", 99);
	}
}

/*
 * Drives the game's Google Play purchase helper against the wallet SDK and checks what reaches the
 * engine, through Engine's call record and the log. Each test starts from a launched game with the
 * platform's login record cleared, so the first purchase runs with nobody logged in; a later login
 * callback switches the request to WeChat. Owned items, delivery codes, SKU lookups, environment
 * switching and activity results are each checked through the strings the helper passes on.
 */
package com.tencent.ibg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pay.googlewaletsdk.entity.RequestInfo;
import com.pay.googlewalletsdk.GoogleWalletPayHelper;
import com.pay.googlewalletsdk.util.SkuDetails;
import com.tencent.gunzdash.BreezeGameStart;
import com.tencent.gunzdash.Engine;
import com.tencent.gunzdash.GameTest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;

public class GooglePayHelperTest extends GameTest {
	/**
	 * The engine message expected for a cancelled purchase: the failure result id followed by the
	 * text with code -1005.
	 */
	private static final String UNPAID = "result " + GooglePayHelper.RESULT_ID_onPurchaseFinishFailuer + " User cancelled(-1005)";
	private BreezeGameStart game;

	@Before
	public void launchWithoutLogin() throws Exception {
		// Cleared before launch so the game starts as a new process would, with no login; the
		// logged request then carries the Facebook session names.
		setStatic(WGPlatform.class, "sLoginRecord", null);
		game = launch();
	}

	@Test
	public void purchaseBuildsRequestFromLoginAndReportsUnpaidFailure() {
		GooglePayHelper.launchGooglePlay(3, "open-1", "key-1", "pf-1", "pfkey-1", "gem");
		assertTrue(logged("GooglePayHelper", "openid:open-1 session_id:hy_gameid session_type:fb_actoken from:facebook productID:gem payItem:3 pf:desktop_m_qq-10000000-android-10000000-pf-1 "));
		assertEquals(1, Engine.count(UNPAID));

		// A WeChat login callback with flag 0 changes the session id, session type and pf prefix
		// that the next request uses.
		WGPlatform.handleCallback(new Intent().putExtra(WGPlatform.EXTRA_FLAG, 0).putExtra(WGPlatform.EXTRA_PLATFORM, WeGame.WXPLATID));
		GooglePayHelper.launchGooglePlay(3, "open-1", "key-1", "pf-1", "pfkey-1", "gem");
		assertTrue(logged("GooglePayHelper", "session_id:wechatid session_type:wc_actoken from:wechat productID:gem payItem:3 pf:desktop_m_wx-10000000-android-10000000-pf-1 "));
		assertEquals(2, Engine.count(UNPAID));
	}

	@Test
	public void ownedItemIsRestoredAndDeliveredAfterHalfASecond() {
		GoogleWalletPayHelper.getInstance().setOwned("gem");
		GooglePayHelper.launchGooglePlay(3, "open-1", "key-1", "pf-1", "pfkey-1", "gem");
		assertEquals(1, Engine.count("result " + GooglePayHelper.RESULT_ID_onRestore + " Waiting for delivery..."));
		String delivered = "result " + GooglePayHelper.RESULT_ID_onDeliverFinishSucess + " ";
		// Delivery is posted with a 500 ms delay: after 499 ms nothing has arrived, and the last 1
		// ms releases it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertEquals(0, Engine.count(delivered));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, Engine.count(delivered));

		// restorPay consumed it: the next purchase is unpaid again
		GooglePayHelper.launchGooglePlay(3, "open-1", "key-1", "pf-1", "pfkey-1", "gem");
		assertEquals(1, Engine.count(UNPAID));
	}

	@Test
	public void deliveryDetailsEnvironmentAndActivityResultRules() {
		// Code 5004 reaches the engine as a successful delivery, while 4001 becomes a failure
		// carrying its text and code.
		GooglePayHelper.mInstance.onDeliverFinishFailuer(new RequestInfo(), "", 5004);
		GooglePayHelper.mInstance.onDeliverFinishFailuer(new RequestInfo(), "", 4001);
		assertTrue(Engine.calls.contains("result " + GooglePayHelper.RESULT_ID_onDeliverFinishSucess + " "));
		assertTrue(Engine.calls.contains("result " + GooglePayHelper.RESULT_ID_onDeliverFinishFailuer + " Failed Payment(4001)"));

		GoogleWalletPayHelper.getInstance().setSkuDetails("gem", new SkuDetails("$0.99"));
		GoogleWalletPayHelper.getInstance().setSkuDetails("coin", new SkuDetails("$1.99"));
		GooglePayHelper.getSkuDetails(new String[] { "coin", "gem" });
		// Because shield has no SKU details, the whole lookup reports failure rather than a
		// partial list; a full lookup gives prices in the order the SKUs were asked for.
		GooglePayHelper.getSkuDetails(new String[] { "gem", "shield" });
		assertTrue(Engine.calls.contains("details $1.99 $0.99"));
		assertTrue(Engine.calls.contains("details failure"));

		GooglePayHelper.setEnvironment(0);
		assertTrue(logged("GoogleWalletPay", "env test"));
		GooglePayHelper.setEnvironment(1);
		assertTrue(logged("GoogleWalletPay", "env release"));

		// Request code 7 is not a purchase request, so the game must not log it as handled by the
		// purchase utility.
		game.onActivityResult(7, Activity.RESULT_OK, new Intent());
		assertFalse(logged("BreezeGame", "handled by IABUtil"));
	}
}

/*
 * Checks that attribution events are posted to a local HTTP server once per event and open id; the
 * server's address is passed in through the mat.server.url system property. Before each test, the
 * helper's and the tracker's static state is reset as in a new process. Sending happens off the
 * test thread, so awaitFlag polls the preference flag the helper writes after a post, running
 * main-looper tasks as it waits, for up to 10 seconds.
 */
package com.tencent.ibg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mobileapptracker.MobileAppTracker;
import com.tencent.gunzdash.BreezeGameStart;
import com.tencent.gunzdash.GameTest;

import attribution.AttributionServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MATHelperTest extends GameTest {
	private AttributionServer server;

	@Before
	public void startServerAndForgetInit() throws Exception {
		server = new AttributionServer();
		System.setProperty("mat.server.url", server.url());
		// These statics outlive a test within one JVM; if they were not cleared, the helper would
		// count as already initialised.
		for (String name : new String[] { "mReferrer", "mApplicationContext", "mActivityReference", "mInstance", "mAppId" }) {
			setStatic(MATHelper.class, name, null);
		}
		setStatic(MobileAppTracker.class, "sInstance", null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static SharedPreferences prefs(BreezeGameStart game) {
		return PreferenceManager.getDefaultSharedPreferences(game.getApplicationContext());
	}

	private static void awaitFlag(BreezeGameStart game, String key) throws InterruptedException {
		// The flag is written once the post is done, so its presence is the signal; the loop fails
		// after 10 s instead of hanging.
		for (long end = System.currentTimeMillis() + 10000; !prefs(game).getBoolean(key, false); Thread.sleep(10)) {
			assertTrue("no " + key, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void reportPostsFormOnceForEachEventAndOpenId() throws Exception {
		BreezeGameStart game = launch();
		new MATReceiver().onReceive(game, new Intent().putExtra("referrer", "utm_source=test"));

		MATHelper.reportMATEvent("register", "open-1");
		awaitFlag(game, "MAT_open-1_register");
		Map<String, String> form = server.forms().get(0);
		assertEquals("YOUR_MAT_ADVERTISER_ID", form.get("advertiser_id"));
		assertEquals("YOUR_MAT_SITE_ID", form.get("site_id"));
		assertEquals("register", form.get("site_event_name"));
		assertEquals("open-1", form.get("user_id"));
		assertEquals("utm_source=test", form.get("install_referrer"));
		assertEquals("1.0", form.get("app_version"));
		assertTrue(form.get("timestamp").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(MobileAppTracker.getInstance().getMatId(), form.get("mat_id"));
		// A register event also sets this separate preference flag.
		assertTrue(prefs(game).getBoolean("MAT_fb_mobile_complete_registration", false));

		MATHelper.reportMATEvent("register", "open-1");
		// MAT_open-1_register is already set, so the repeat posts nothing and leaves no task
		// queued.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle()); // nothing to send
		MATHelper.reportMATEvent("purchase", "open-1");
		awaitFlag(game, "MAT_open-1_purchase");
		assertEquals(2, server.forms().size());
	}

	@Test
	public void nothingIsSentBeforeInitOrWithoutOpenIdOrEvent() throws Exception {
		// Before launch the helper has no context, so this report is dropped.
		MATHelper.reportMATEvent("register", "open-1");
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

		BreezeGameStart game = launch();
		assertTrue(logged("MobileAppTracker", "session tracked"));
		new MATReceiver().onReceive(game, new Intent());
		assertTrue(logged("MatHelper", "get referrer is null or empty"));
		// An intent without a referrer extra leaves the stored referrer null.
		assertNull(field(MATHelper.class, "mReferrer"));

		MATHelper.reportMATEvent("register", "");
		MATHelper.reportMATEvent("", "open-1");
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertTrue(server.forms().isEmpty());
	}
}

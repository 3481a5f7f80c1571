/*
 * Each nested shadow replaces one class's native methods with a recorder that appends a line to
 * the shared calls list, and tests check that list through count and await. Recorders run on the
 * UI thread, the GL thread and download threads, so the list is synchronized. await keeps running
 * the main looper between polls, so posted work such as runnables and task results can make the
 * awaited call happen.
 */
package com.tencent.gunzdash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pay.googlewalletsdk.util.SkuDetails;
import com.tencent.game.helper.EmbedWebView;
import com.tencent.game.helper.m3eActivity;
import com.tencent.game.helper.m3eHttpDownload;
import com.tencent.ibg.GooglePayHelper;
import com.tencent.ibg.GooglePayResult;
import com.tencent.pao.BreezeGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Shadows of the engine's native methods for the tests: each call is recorded as a line, such as
 * "nativeOnTouch 0 1 640 360".
 */
public final class Engine {
	/**
	 * Single adds are safe from any thread, but iterating the list must hold the list's own lock.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private Engine() {
	}

	static void record(String call) {
		calls.add(call);
	}

	public static int count(String call) {
		// frequency iterates the list, so it holds the same lock that adds use.
		synchronized (calls) {
			return Collections.frequency(calls, call);
		}
	}

	public static void await(String call) {
		await(call, 1);
	}

	/** Runs the main looper until the call was recorded (from any thread) times times, for at most 10 s. */
	public static void await(String call, int times) {
		long end = System.currentTimeMillis() + 10000;
		// Counts every matching line since the list was last cleared, so calls from earlier steps
		// count toward times.
		while (count(call) < times) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no " + call + " in " + calls);
			}
			// Runs posted main-thread work, then sleeps 10 ms to give other threads time to
			// record.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Implements(className = "com.tencent.game.helper.m3eRenderer", isInAndroidSdk = false)
	public static class Renderer {
		@Implementation
		protected static void nativeInit(int width, int height) {
			record("nativeInit " + width + " " + height);
		}

		@Implementation
		protected static void nativeRender() {
			record("nativeRender");
		}

		@Implementation
		protected static void nativeResumeGLContext() {
			record("nativeResumeGLContext");
		}

		@Implementation
		protected static void nativeOnPause() {
			record("nativeOnPause");
		}

		@Implementation
		protected static void nativeOnResume() {
			record("nativeOnResume");
		}

		@Implementation
		protected static void nativeOnTouch(int status, int id, int x, int y) {
			// Status and id come first, then x and y, matching the lines the tests await.
			record("nativeOnTouch " + status + " " + id + " " + x + " " + y);
		}

		@Implementation
		protected static void nativeOnKeyDown(int keyCode) {
			record("nativeOnKeyDown " + keyCode);
		}

		@Implementation
		protected static void nativeSetInputText(String text, int inputType) {
			record("nativeSetInputText " + text + " " + inputType);
		}
	}

	@Implements(value = m3eActivity.class, isInAndroidSdk = false)
	public static class ActivityShadow extends ShadowActivity {
		@Implementation
		protected void nativeStart() {
			record("nativeStart");
		}

		@Implementation
		protected void nativeStop() {
			record("nativeStop");
		}

		@Implementation
		protected void nativeDone() {
			record("nativeDone");
		}
	}

	@Implements(value = BreezeGame.class, isInAndroidSdk = false)
	public static class GameShadow extends ActivityShadow {
		@Implementation
		protected static void OnNativeSurfaceChanged(int orientation) {
			record("OnNativeSurfaceChanged " + orientation);
		}

		@Implementation
		protected void BreezeGameHelperInit(m3eActivity activity) {
			record("BreezeGameHelperInit");
		}

		@Implementation
		protected void LowBatteryWarning() {
			record("LowBatteryWarning");
		}
	}

	@Implements(value = m3eHttpDownload.class, isInAndroidSdk = false)
	public static class Download {
		@Implementation
		protected static void nativeDownloadFinish() {
			record("nativeDownloadFinish");
		}

		@Implementation
		protected static void nativeDownloadError() {
			record("nativeDownloadError");
		}
	}

	@Implements(value = GooglePayHelper.class, isInAndroidSdk = false)
	public static class Pay {
		@Implementation
		protected static void nativeOnGooglePlayResult(GooglePayResult result) {
			record("result " + result.id + " " + result.message);
		}

		@Implementation
		protected static void nativeProductDetailSucess(ArrayList<SkuDetails> details) {
			// Prices follow the word details, one per item and each preceded by a space; an empty
			// list records just details.
			StringBuilder prices = new StringBuilder("details");
			for (SkuDetails detail : details) {
				prices.append(' ').append(detail.getPrice());
			}
			record(prices.toString());
		}

		@Implementation
		protected static void nativeProductDetailFailure() {
			record("details failure");
		}
	}

	/** The engine refuses any page whose address ends in /blocked. */
	@Implements(value = EmbedWebView.class, isInAndroidSdk = false)
	public static class Web {
		@Implementation
		protected boolean nativeWebShouldStartLoad(String url) {
			record("shouldStart " + url);
			// The return value is the engine's answer on whether the page may load.
			return !url.endsWith("/blocked");
		}

		@Implementation
		protected void nativeWebDidStartLoaded(String url) {
			record("started " + url);
		}

		@Implementation
		protected void nativeWebDidFinishLoaded(String url) {
			record("finished " + url);
		}

		@Implementation
		protected void nativeWebDidFailLoad(String url) {
			record("failed " + url);
		}
	}
}

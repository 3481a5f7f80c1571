/*
 * Exercises the overlays added to the root layout: the tips loading screen, the network spinner
 * and the embedded web page. Each goes through two show-and-hide rounds, with repeated shows,
 * hides while nothing is shown, and hides from a non-UI thread. The checks cover child counts,
 * layout margins, animations and engine calls.
 */
package com.tencent.game.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.tencent.gunzdash.Engine;
import com.tencent.gunzdash.GameTest;
import com.tencent.gunzdash.R;

import java.time.Duration;

import org.junit.Test;

public class OverlayTest extends GameTest {

	/**
	 * Returns the margins in the order left, top, right, bottom, which is the order the assertions
	 * use.
	 */
	private static String margins(View view) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		return lp.leftMargin + " " + lp.topMargin + " " + lp.rightMargin + " " + lp.bottomMargin;
	}

	/**
	 * Moves the simulated clock forward and runs the main-looper tasks that fall due.
	 */
	private static void idleSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void loadingViewShowsAndHides() {
		ViewGroup root = launch().findViewById(R.id.root_layout);
		int before = root.getChildCount();
		// Hiding when nothing is shown leaves the layout unchanged.
		LoadingView.hide();
		assertEquals(before, root.getChildCount());

		for (int round = 0; round < 2; round++) {
			LoadingView.show("tip one", "tip two", "tip three");
			// A second show while already showing adds nothing, so the count stays four above the
			// start.
			LoadingView.show("tip one", "tip two", "tip three");
			assertEquals(before + 4, root.getChildCount());
			assertTrue(LoadingView.isShowing());
			assertFalse(LoadingView.hasEnded());
			// The fourth added child carries the tips animation: three frames, with the third held
			// for 7000 ms.
			AnimationDrawable tips = (AnimationDrawable) root.getChildAt(before + 3).getBackground();
			assertEquals(3, tips.getNumberOfFrames());
			assertEquals(7000, tips.getDuration(2));
			idleSeconds(2);
			assertTrue(LoadingView.hasEnded());

			LoadingView.hide();
			assertEquals(before, root.getChildCount());
			assertFalse(LoadingView.isShowing());
			assertTrue(LoadingView.hasEnded());
		}
	}

	@Test
	public void networkSpinnerShowsCenteredOnItsPoint() {
		ViewGroup root = launch().findViewById(R.id.root_layout);
		int before = root.getChildCount();
		LoadingViewNet.hide();
		assertEquals(before, root.getChildCount());

		for (int round = 0; round < 2; round++) {
			LoadingViewNet.show(640, 360, 1280, 720);
			assertEquals(before + 1, root.getChildCount());
			// The margins leave 1280 − 2×573 = 134 pixels across and 720 − 2×293 = 134 down,
			// centred on 640,360.
			assertEquals("573 293 573 293", margins(root.getChildAt(before)));
			assertTrue(root.getChildAt(before).getBackground() instanceof AnimationDrawable);
			idleSeconds(2);
			assertTrue(LoadingViewNet.hasEnded());

			LoadingViewNet.hide();
			assertEquals(before, root.getChildCount());
			assertFalse(LoadingViewNet.isShowing());
		}
	}

	@Test
	public void embeddedWebPageShowsInItsRectangleAndReportsPageEvents() {
		ViewGroup root = launch().findViewById(R.id.root_layout);
		int before = root.getChildCount();
		EmbedWebView.hideView();
		// Earlier engine calls are cleared so the list holds only this page's events.
		Engine.await("nativeOnResume"); // the last engine call of the launch
		Engine.calls.clear();

		for (int round = 0; round < 2; round++) {
			EmbedWebView.showView(100, 50, 800, 400, "http://127.0.0.1/news");
			EmbedWebView.showView(100, 50, 800, 400, "http://127.0.0.1/news");
			assertEquals(before + 1, root.getChildCount());
			WebView page = (WebView) root.getChildAt(before);
			// Right and bottom are 1280 − 100 − 800 = 380 and 720 − 50 − 400 = 270.
			assertEquals("100 50 380 270", margins(page));
			assertEquals("http://127.0.0.1/news", shadowOf(page).getLastLoadedUrl());

			WebViewClient client = shadowOf(page).getWebViewClient();
			client.onPageStarted(page, "http://127.0.0.1/news", null);
			client.onPageFinished(page, "http://127.0.0.1/news");
			client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1/gone");
			// Both links are put to the engine's check. Only /next, which the engine allows, is
			// loaded into the same view, so /blocked never becomes the last loaded address.
			assertTrue(client.shouldOverrideUrlLoading(page, "http://127.0.0.1/next"));
			assertTrue(client.shouldOverrideUrlLoading(page, "http://127.0.0.1/blocked"));
			assertEquals("http://127.0.0.1/next", shadowOf(page).getLastLoadedUrl());
			assertEquals("[started http://127.0.0.1/news, finished http://127.0.0.1/news, failed http://127.0.0.1/gone, shouldStart http://127.0.0.1/next, shouldStart http://127.0.0.1/blocked]",
					Engine.calls.toString());
			Engine.calls.clear();

			EmbedWebView.hideView();
			assertEquals(before, root.getChildCount());
		}
	}

	@Test
	public void hidingTwiceFromTheEngineThreadRemovesEachOverlayOnce() throws InterruptedException {
		ViewGroup root = launch().findViewById(R.id.root_layout);
		int before = root.getChildCount();
		LoadingView.show("tip one", "tip two", "tip three");
		LoadingViewNet.show(640, 360, 1280, 720);
		EmbedWebView.showView(100, 50, 800, 400, "http://127.0.0.1/news");

		// Each overlay is hidden twice from another thread. After the posted work runs on the main
		// looper, every overlay is gone and the count is back to the start.
		Thread engine = new Thread(() -> {
			for (int i = 0; i < 2; i++) {
				LoadingView.hide();
				LoadingViewNet.hide();
				EmbedWebView.hideView();
			}
		});
		engine.start();
		engine.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, root.getChildCount());
	}
}

/*
 * Feeds synthetic touches, keys and editor actions into the launched game's GL view and text
 * field, then waits for the matching recorded engine calls. It also calls the renderer's surface
 * and UI-thread callbacks directly. These checks confirm that nativeInit runs once, after both
 * callbacks have happened, and that the first frame after a GL resume removes the loading view.
 */
package com.tencent.game.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.gunzdash.BreezeGameStart;
import com.tencent.gunzdash.Engine;
import com.tencent.gunzdash.GameTest;
import com.tencent.gunzdash.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class InputTest extends GameTest {

	/**
	 * Takes x,y pairs, one per pointer, and gives pointer i the id i; an odd last value is dropped
	 * by the integer division.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static m3eRenderer renderer(BreezeGameStart game) throws ReflectiveOperationException {
		return (m3eRenderer) field(game.findViewById(R.id.m3eglsurfaceview), "mRenderer");
	}

	@Test
	public void touchesReachEngineMappedToFirstSurfaceSizeOnceInitRan() throws Exception {
		BreezeGameStart game = launch();
		m3eGLSurfaceView view = game.findViewById(R.id.m3eglsurfaceview);

		// Before nativeInit the coordinates reach the engine unchanged, with status 0 for the down
		// and pointer id 0.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
		Engine.await("nativeOnTouch 0 0 100 50");

		Engine.await("nativeOnResume"); // the first resume reached the GL thread
		renderer(game).onSurfaceCreated(null, null);
		Engine.await("nativeInit 1280 720");
		// Touches are scaled by the first surface size over the current screen. Here 1280 / 640 =
		// 2, so 320,180 becomes 640,360 and 10,20 becomes 20,40, each with status 1 for a move.
		RuntimeEnvironment.setQualifiers("w320dp-h180dp-land-xhdpi"); // the screen is now 640x360
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 320, 180, 10, 20));
		Engine.await("nativeOnTouch 1 0 640 360");
		Engine.await("nativeOnTouch 1 1 20 40");
		// The shifted 1 puts action index 1 into the action, so only the second pointer is
		// reported, with status 2.
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 320, 180, 10, 20));
		Engine.await("nativeOnTouch 2 1 20 40");
		view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 5, 5));
		// A cancel is also reported with status 2, and its 5,5 is doubled to 10,10.
		Engine.await("nativeOnTouch 2 0 10 10");
	}

	@Test
	public void keysAndTypedTextReachEngine() {
		BreezeGameStart game = launch();
		EditText field = game.findViewById(R.id.editText1);

		field.setText("hello");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Engine.await("nativeSetInputText hello " + field.getInputType());

		m3eGLSurfaceView view = game.findViewById(R.id.m3eglsurfaceview);
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		Engine.await("nativeOnKeyDown " + KeyEvent.KEYCODE_MENU);
		// The back key goes to the default handler, which returns false here, and nothing is
		// queued for the engine.
		assertFalse(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void initRunsOnceWhicheverComesFirst() throws Exception {
		BreezeGameStart game = launch();
		Engine.await("nativeOnResume");
		renderer(game).onSurfaceCreated(null, null); // after the UI-thread notice
		renderer(game).onSurfaceCreated(null, null); // the surface again: only the context resumes
		assertEquals(1, Engine.count("nativeInit 1280 720"));
		assertEquals(1, Engine.count("nativeResumeGLContext"));

		// A fresh renderer that gets its surface before the UI-thread notice neither inits nor
		// renders until the notice arrives. A repeated notice does not init again.
		m3eRenderer surfaceFirst = new m3eRenderer(game);
		surfaceFirst.onSurfaceCreated(null, null);
		surfaceFirst.onDrawFrame(null);
		assertEquals(1, Engine.count("nativeInit 1280 720"));
		assertEquals(0, Engine.count("nativeRender"));
		surfaceFirst.handleOnUiThreadInitialed();
		surfaceFirst.handleOnUiThreadInitialed();
		assertEquals(2, Engine.count("nativeInit 1280 720"));
	}

	@Test
	public void firstFrameAfterGLResumeHidesLoadingView() throws Exception {
		// The controller is kept so the activity can be paused and resumed later.
		ActivityController<BreezeGameStart> controller = build().setup();
		BreezeGameStart game = controller.get();
		ImageView loading = (ImageView) field(game, "mLoadingView");
		Engine.await("nativeOnResume");
		renderer(game).onSurfaceCreated(null, null);

		// Resuming shows the loading view again. The next frame both renders and posts the view's
		// removal to the UI thread, which idle then runs.
		controller.pause().resume();
		assertNotNull(loading.getParent());
		renderer(game).onDrawFrame(null);
		assertTrue(Engine.calls.contains("nativeRender"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(loading.getParent());
		assertFalse(m3eLoadingHelper.getInstance().wasLoadingStatus());
	}
}

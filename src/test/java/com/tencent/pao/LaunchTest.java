/*
 * Runs the game activity through its lifecycle on a simulated device and checks screens, dialogs
 * and the native calls that Engine records. The helpers read the newest alert dialog:
 * latestDialogText prefers its message over its title, and click presses a button and then runs
 * the main looper so the handler's effects show before the next assertion. Device settings from
 * Device must be applied after build() and before setup(), because the checks for GL version,
 * storage, memory and task count run while the activity is created.
 */
package com.tencent.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.tencent.gunzdash.BreezeGameStart;
import com.tencent.gunzdash.Device;
import com.tencent.gunzdash.Engine;
import com.tencent.gunzdash.GameTest;
import com.tencent.gunzdash.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class LaunchTest extends GameTest {

	private static String latestDialogText() {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return String.valueOf(dialog.getMessage().length() > 0 ? dialog.getMessage() : dialog.getTitle());
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void capableDeviceLaunchesToGameScreen() {
		BreezeGameStart game = launch();

		assertFalse(game.isFinishing());
		assertNotNull(game.findViewById(R.id.m3eglsurfaceview));
		assertNotNull(game.findViewById(R.id.editText1));
		assertNotNull(game.findViewById(R.id.logoScreen));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(game.passMemoryCheck());
		assertTrue(Engine.calls.contains("BreezeGameHelperInit"));
		assertTrue(logged("XGPush", "tag gunz_dash_v6"));
		// the engine hears on the GL thread that the UI thread is ready
		long end = System.currentTimeMillis() + 10000;
		// The notice arrives on the GL thread, not the main looper, so the test spins for up to 10
		// s instead of idling the looper.
		while (!logged("m3e", "handleOnUiThreadInitialed") && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		assertTrue(logged("m3e", "handleOnUiThreadInitialed"));
	}

	@Test
	public void lifecycleReachesAudioGLViewAndEngine() {
		ActivityController<BreezeGameStart> controller = build().setup();
		Intent batteryLow = new Intent(Intent.ACTION_BATTERY_LOW);

		// While the game is stopped, the audio device stops and a battery-low broadcast does not
		// reach the engine.
		controller.pause().stop();
		RuntimeEnvironment.getApplication().sendBroadcast(batteryLow);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("FMOD", "audio device stopped"));
		assertEquals(0, Engine.count("LowBatteryWarning"));

		controller.restart().resume();
		RuntimeEnvironment.getApplication().sendBroadcast(batteryLow);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("FMOD", "audio device started"));
		assertEquals(1, Engine.count("LowBatteryWarning"));
		// the GL view was paused whole, so resuming shows the loading view
		assertEquals(4, ((android.view.ViewGroup) controller.get().findViewById(R.id.root_layout)).getChildCount());

		controller.pause().stop().destroy();
		// Only the tail from the first nativeStop is compared: stop, start on resume, one warning,
		// stop again, and done on destroy.
		assertEquals("[nativeStop, nativeStart, LowBatteryWarning, nativeStop, nativeDone]",
				Engine.calls.subList(Engine.calls.indexOf("nativeStop"), Engine.calls.size()).toString());
		// Destroying the game also kills its own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		BreezeGameStart game = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Back is consumed and shows the quit prompt; No keeps the game running and Yes finishes
		// it.
		assertTrue(game.dispatchKeyEvent(back));
		assertEquals(text(R.string.quit_prompt), latestDialogText());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());

		game.dispatchKeyEvent(back);
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void orientationChangeReachesEngine() {
		ActivityController<BreezeGameStart> controller = build().setup();
		Configuration portrait = new Configuration(controller.get().getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;

		controller.configurationChange(portrait);

		// The new orientation value is passed to the engine with the surface-changed call.
		assertTrue(Engine.calls.contains("OnNativeSurfaceChanged " + Configuration.ORIENTATION_PORTRAIT));
	}

	@Test
	public void launchChecksStopAnUnfitDevice() {
		ActivityController<BreezeGameStart> controller = build();
		// The check rejects this GL version, so no layout is set and the can-not-run dialog
		// appears; its button finishes the activity.
		Device.glEsVersion(controller.get(), 0x10001);
		assertTrue(controller.setup().get().findViewById(R.id.root_layout) == null);
		assertEquals(text(R.string.can_not_run), latestDialogText());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(controller.get().isFinishing());

		controller = build();
		// 199 MB in both places fails the storage check, while 50 and 300 passes, so a large
		// second figure is enough even when the first is small.
		Device.freeStorageMB(199, 199);
		controller.setup();
		assertEquals(text(R.string.not_enough_SD), latestDialogText());

		controller = build();
		Device.freeStorageMB(50, 300);
		assertNotNull(controller.setup().get().findViewById(R.id.root_layout));

		controller = build();
		// With two activities already in the task, the game finishes during create and sets no
		// layout; the remaining lifecycle calls must still run without error.
		Device.activitiesInTask(controller.get(), 2);
		assertTrue(controller.create().get().isFinishing());
		assertNull(controller.get().findViewById(R.id.root_layout));
		controller.start().resume().pause().stop().destroy();
	}

	@Test
	public void lowMemoryAsksAndWeakDevicesUseTheirOwnThreshold() {
		ActivityController<BreezeGameStart> controller = build();
		// 80 MB available brings up the low-memory prompt; Yes marks the check passed and lets the
		// game continue, while No finishes it.
		Device.availableMemoryMB(80);
		BreezeGameStart game = controller.setup().get();
		assertEquals(text(R.string.no_memory), latestDialogText());
		assertFalse(game.passMemoryCheck());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.passMemoryCheck());
		assertFalse(game.isFinishing());

		controller = build();
		Device.availableMemoryMB(80);
		game = controller.setup().get();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());

		// 400x240 is below the 800x480 weak-device limit: 80 MB passes its lower threshold
		RuntimeEnvironment.setQualifiers("w400dp-h240dp-land-mdpi");
		// Clears the record of earlier prompts so that the null check below sees only this launch.
		ShadowAlertDialog.reset();
		controller = build();
		Device.availableMemoryMB(80);
		game = controller.setup().get();
		assertTrue(game.checkWeakDevice());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(game.passMemoryCheck());
	}

	@Test
	public void engineCalledDeviceFunctions() {
		BreezeGameStart game = launch();

		// Marking init done removes the logo screen through a posted task, hence the idle.
		game.setInitEndFlag();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(game.findViewById(R.id.logoScreen));

		game.jumpToSetting();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
		game.openWebView("http://127.0.0.1/help");
		assertEquals("http://127.0.0.1/help", shadowOf(game).getNextStartedActivity().getDataString());
		// With activity checks on, a start with no matching activity throws; both calls below
		// still return and start nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		game.jumpToSetting();
		game.openWebView("http://127.0.0.1/help");
		assertNull(shadowOf(game).getNextStartedActivity());

		game.Vibrate(300);
		assertEquals(300, shadowOf((Vibrator) game.getSystemService(Vibrator.class)).getMilliseconds());

		SensorManager sensors = (SensorManager) game.getSystemService(SensorManager.class);
		game.setAccelerometerEnable(true);
		// A second enable does not register a second listener.
		game.setAccelerometerEnable(true);
		assertEquals(1, shadowOf(sensors).getListeners().size());
		// With the display turned 90 degrees, the reading (1, 2, 3) is rotated: x becomes -y = -2
		// and y becomes x = 1.
		shadowOf(((WindowManager) game.getSystemService(WindowManager.class)).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		game.onSensorChanged(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { 1, 2, 3 }).build());
		try {
			assertEquals(-2f, (Float) field(game, "mSensorX"), 0f);
			assertEquals(1f, (Float) field(game, "mSensorY"), 0f);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		game.setAccelerometerEnable(false);
		assertFalse(shadowOf(sensors).hasListener(game));

		// The warning is shown through a posted task, so the looper is idled before the dialog is
		// read.
		game.showFontWarning();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.no_font), latestDialogText());
	}
}

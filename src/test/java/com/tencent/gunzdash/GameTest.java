package com.tencent.gunzdash;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The tests' base: a 1280x720 landscape device, the engine's natives recorded by Engine, and
 * launch() to start the game on a device that passes the launch checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi", shadows = { Engine.Renderer.class, Engine.ActivityShadow.class,
		Engine.GameShadow.class, Engine.Download.class, Engine.Pay.class, Engine.Web.class })
public abstract class GameTest {

	@Before
	public void clearRecords() {
		Engine.calls.clear();
		ShadowLog.clear();
	}

	/** The launcher activity, built on a capable device, not yet created. */
	protected static ActivityController<BreezeGameStart> build() {
		ActivityController<BreezeGameStart> controller = Robolectric.buildActivity(BreezeGameStart.class);
		Device.capable(controller.get());
		return controller;
	}

	/** Created, started, resumed and visible on a capable device. */
	protected static BreezeGameStart launch() {
		return build().setup().get();
	}

	protected static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** A private field's value; target is the object, or the class for a static field. */
	protected static Object field(Object target, String name) throws ReflectiveOperationException {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		Field field = findField(type, name);
		return field.get(target instanceof Class ? null : target);
	}

	/** Puts a static field back as a new process would have it. */
	protected static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		findField(type, name).set(null, value);
	}

	private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}

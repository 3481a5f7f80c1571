/*
 * Installs Robolectric shadow readings: the device configuration's GLES version, the running task
 * list, StatFs stats for the external and data directories, and the application's memory info.
 * capable also adds an accelerometer.
 */
package com.tencent.gunzdash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;

import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The simulated device of the start and the tests. capable() passes every launch check; a test
 * changes one reading after it.
 */
public final class Device {
	/**
	 * The major version sits in the upper 16 bits, so 2 << 16 = 0x20000 stands for 2.0.
	 */
	public static final int GLES_20 = 0x20000;

	private Device() {
	}

	/**
	 * GLES 2.0, one task holding this activity, 1 GB free on both storages, 1 GB free memory and an
	 * accelerometer.
	 */
	public static void capable(Activity activity) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		glEsVersion(activity, GLES_20);
		activitiesInTask(activity, 1);
		freeStorageMB(1024, 1024);
		availableMemoryMB(1024);
	}

	public static void glEsVersion(Activity activity, int version) {
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = version;
		shadowOf(activityManager(activity)).setDeviceConfigurationInfo(info);
	}

	public static void activitiesInTask(Activity activity, int count) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = count;
		// The task's base and top are both this activity.
		task.baseActivity = task.topActivity = new ComponentName(activity, activity.getClass());
		// The task list holds just this one task.
		shadowOf(activityManager(activity)).setTasks(Collections.singletonList(task));
	}

	public static void freeStorageMB(int sdCard, int internal) {
		// blocksPerMB converts MB to blocks, so 1024 MB registers as 1024 × blocksPerMB free and
		// available blocks, which getFreeSize reads back as 1024. Each volume's total is 8192 MB.
		int blocksPerMB = 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8192 * blocksPerMB, sdCard * blocksPerMB, sdCard * blocksPerMB);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 8192 * blocksPerMB, internal * blocksPerMB, internal * blocksPerMB);
	}

	public static void availableMemoryMB(long mb) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// Converts MB to bytes, so 1024 gives 1073741824.
		info.availMem = mb * 1024 * 1024;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	private static ActivityManager activityManager(Activity activity) {
		return (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
	}
}

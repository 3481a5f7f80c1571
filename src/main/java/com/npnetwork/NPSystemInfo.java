/*
 * Init creates the single shared instance on its first call and, on every call, points it at the
 * newest activity. getInstance hands back that instance, or null if Init never ran. Storage
 * readings go through StatFs on the external-storage and data directories, memory through the
 * activity's ActivityManager or m3eActivity, and screen size through the activity's display
 * metrics.
 */
package com.npnetwork;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.game.helper.m3eActivity;

import java.io.File;

/**
 * Readings of the device for the launch checks. Init must run before getInstance.
 */
public class NPSystemInfo {
	private static NPSystemInfo sInstance = null;

	private Activity mActivity;

	public static void Init(Activity activity) {
		if (sInstance == null) {
			sInstance = new NPSystemInfo();
		}
		// Because the activity is rebound on every call, later readings use the latest activity
		// even though the instance was made earlier.
		sInstance.mActivity = activity;
	}

	public static NPSystemInfo getInstance() {
		return sInstance;
	}

	// free space in MB
	public long getSDCardFreeSize() {
		return getFreeSize(Environment.getExternalStorageDirectory());
	}

	// free space in MB
	public long getRomFreeSize() {
		return getFreeSize(Environment.getDataDirectory());
	}

	private static long getFreeSize(File path) {
		StatFs stat = new StatFs(path.getPath());
		// Both factors are longs, so a 1 GB volume with 4096-byte blocks gives 262144 × 4096 =
		// 1073741824 bytes, then 1024 MB, with any remainder dropped.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024 / 1024;
	}

	// available memory in bytes
	public long getAvailableMemory() {
		ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.availMem;
	}

	// total memory in kB
	public long getTotalMemory() {
		return m3eActivity.getTotalMemoryKB();
	}

	public int getScreenWidth() {
		return mActivity.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return mActivity.getResources().getDisplayMetrics().heightPixels;
	}
}

/*
 * Hosts a native game engine on Android: the activity's lifecycle callbacks drive the engine's
 * native init, start, stop and teardown calls, the FMOD audio device and the GL surface view's
 * pause and resume. onCreate wires the helper singletons, layout, display, accelerometer and
 * vibrator before nativeInit, and then onStart and onStop pair nativeStart with nativeStop. Most
 * callbacks return early for a duplicate activity or when OpenGL ES 2.0 or storage is flagged
 * missing, and in those cases the views and sensors stay unset. Public helpers report device,
 * memory, CPU and storage facts, and they toggle the accelerometer and vibration.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.game.npengine_sample.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.fmod.FMODAudioDevice;

public class m3eActivity extends Activity implements SensorEventListener {

	public static String S_LOGTAG = "m3e";

	public Handler mHandler;

	/*
	 * The root layout.
	 */
	protected RelativeLayout mRootLayout;

	/*
	 * The view which provides the loading function.
	 */
	protected ImageView mLoadingView;

	private m3eGLSurfaceView mGLView;
	/**
	 * Cleared by the first onResume, which skips accelerometer registration; later resumes
	 * register it again if it is enabled.
	 */
	private boolean bFirstLaunchResume = true;
	/**
	 * Cleared by the first onStart, which then returns without calling nativeStart or restarting
	 * FMOD, because onCreate has just started the audio device.
	 */
	private boolean bFirstLaunchStart = true;

	// support opengles 2.0
	protected boolean bIsSupport = true;

	// insufficient external storage
	protected boolean bIsSDCardEnough = true;

	// whether the GL view was paused with onPause()
	private boolean mGLPauseUsed = false;

	// reduplicate game activity
	protected boolean bReduplicateGameActivity = false;

	protected boolean isReduplicateGameActivity() {
		return bReduplicateGameActivity;
	}

	protected void setReduplicateGameActivity(boolean reduplicateGameActivity) {
		this.bReduplicateGameActivity = reduplicateGameActivity;
	}

	private FMODAudioDevice mFMODAudioDevice = new FMODAudioDevice();
	/**
	 * Tracks whether the audio device is running, so that onCreate and onStart start it at most
	 * once between stops; onStop clears it.
	 */
	private boolean mIsFMODStart = false;

	/**
	 * Hook for subclasses; the default leaves no loading view, so onCreate skips removeView and
	 * hands null to the loading helper.
	 */
	protected void createLoadingView() {
		this.mLoadingView = null;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// reduplicate game activity
		if (this.isReduplicateGameActivity()) {
			Log.d("NPEngine", "m3eActivity onCreate~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
		// detect opengles version
		if (this.detectOpenGLES20()) {
			this.bIsSupport = true;
		} else {
			this.bIsSupport = false;
		}
		// Setup stops here when OpenGL ES 2.0 is missing or storage is flagged short; mGLView and
		// the sensor fields then stay null, which is why later callbacks test the same flags
		// first.
		if ((false == bIsSupport) | (false == bIsSDCardEnough)) {
			return;
		}

		if ( !mIsFMODStart) {
			mFMODAudioDevice.start();
			mIsFMODStart = true;
		}

		// script call back
		m3eFileHelper.getInstance().setContext(this);

		m3eFontHelper.getInstance().setContext(this);
		m3eHttpHelper.getInstance().setActivity(this);

		// The layout must be set before findViewById; the GL view and its text field both come
		// from it.
		setContentView(R.layout.main);
		mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);

		mGLView = (m3eGLSurfaceView) findViewById(R.id.m3eglsurfaceview);
		mGLView.setTextField((EditText) findViewById(R.id.editText1));

		// The display is kept so that onSensorChanged can read the current rotation.
		mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// nativeInit runs only after the views, display, sensor and vibrator fields have been set.
		this.nativeInit();

		m3eSoundHelper.getInstance().setContext(this);

		this.createLoadingView();
		// A loading view supplied by a subclass is detached from the root layout, then passed to
		// the loading helper together with that layout.
		if (this.mLoadingView != null)
			this.mRootLayout.removeView(this.mLoadingView);

		m3eLoadingHelper.getInstance().initialize(this, mRootLayout,
				mLoadingView);
	}

	/** Called after onStop() */
	@Override
	protected void onRestart() {
		Log.d("NPEngine", "m3eActivity onRestart~~~");
		super.onRestart();
		// reduplicate game activity
		if (this.isReduplicateGameActivity()) {
			Log.d("NPEngine",
					"m3eActivity onRestart~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
	}

	/** Called after onRestart() or onCreate() */
	@Override
	protected void onStart() {
		super.onStart();

		// reduplicate game activity
		if (this.isReduplicateGameActivity()) {
			Log.d("NPEngine",
					"m3eActivity onStart~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
		Log.d(m3eActivity.S_LOGTAG, "onStart()");
		if ((false == bIsSupport) | (false == bIsSDCardEnough)) {
			return;
		}
		// The first start follows onCreate directly, so it only clears the flag; later starts come
		// after onStop, which stopped FMOD and called nativeStop, and they undo both.
		if (bFirstLaunchStart) {
			bFirstLaunchStart = false;
			return;
		} else {
			if ( !mIsFMODStart) {
				mFMODAudioDevice.start();
				mIsFMODStart = true;
			}
			// native程序继续运行
			this.nativeStart();

			// Below API level 8 the GL view is also resumed here, matching the pause that onStop
			// does for the same levels.
			if (getAPILevel() < android.os.Build.VERSION_CODES.FROYO) {
				this.mGLView.onResume();
			}
		}
	}

	/* Called after onStart() */
	@Override
	protected void onResume() {
		super.onResume();
		if ((false == bIsSupport) | (false == bIsSDCardEnough)) {
			return;
		}
		// reduplicate game activity
		if (this.isReduplicateGameActivity()) {
			Log.d("NPEngine",
					"m3eActivity onResume~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
		// Picks the resume path that matches how onPause paused the GL view: after a full view
		// pause the view is resumed and the loading view shown, otherwise handleGLResume is used.
		if (mGLPauseUsed) {
			mGLView.onResume();
			m3eLoadingHelper.getInstance().showLoadingView();
		} else {
			// handle gl resume
			mGLView.handleGLResume();
		}
		// double check redraw areas
		mRootLayout.invalidate();

		Log.d(m3eActivity.S_LOGTAG, "onResume()");
		// The first resume returns before sensor registration; while the activity runs,
		// setAccelerometerEnable registers the listener directly.
		if (bFirstLaunchResume) {
			bFirstLaunchResume = false;
			return;
		}

		if (mAccelerometerEnabled) {
			this.mSensorManager.registerListener(this, this.mAccelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/*
	 * Called after onResume
	 */
	@Override
	protected void onPause() {
		// check support
		if ((true == bIsSupport) && (true == bIsSDCardEnough)) {
			// reduplicate game activity
			if (this.isReduplicateGameActivity()) {
				super.onPause();
				Log.d("NPEngine",
						"m3eActivity onPause~~~.Reduplicate game activity was detected.Return immediately.");
				return;
			}
			// The full GL view pause is used if the view reports EGL preservation or native code
			// allows it, and mGLPauseUsed records the choice for onResume; otherwise handleGLPause
			// is used.
			if ((this.mGLView.supportEGLPreserved() == true)
					|| (this.nativeEnableGLPaused() == true)) {
				this.mGLView.onPause();
				mGLPauseUsed = true;
			} else {
				// handle gl pause
				this.mGLView.handleGLPause();
				mGLPauseUsed = false;
			}
			super.onPause();

			Log.d(m3eActivity.S_LOGTAG, "onPause()");
			// Sensor updates stop while paused; onResume registers again only if the accelerometer
			// is enabled.
			this.mSensorManager.unregisterListener(this);
		} else {
			super.onPause();
		}
	}

	/*
	 * Called after onPause()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// reduplicate game activity
		if (this.isReduplicateGameActivity()) {
			Log.d("NPEngine",
					"m3eActivity onStop~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
		Log.d(m3eActivity.S_LOGTAG, "onStop()");
		if ((true == this.bIsSupport) && (true == this.bIsSDCardEnough)) {
			// Audio and native code stop on every supported stop, and the cleared flag lets the
			// next onStart restart the device.
			this.mFMODAudioDevice.stop();
			mIsFMODStart = false;
			this.nativeStop();

			if (getAPILevel() < android.os.Build.VERSION_CODES.FROYO) {
				this.mGLView.onPause();
			}

		}
	}

	/*
	 * Called after onStop()
	 */
	@Override
	protected void onDestroy() {
		// Every destroy except a duplicate activity, which returns early, ends in killing the
		// whole process; on the supported path the GL view is paused first, then after a 100 ms
		// sleep nativeDone tears the engine down.
		super.onDestroy();

		// reduplicate game activity
		if (this.isReduplicateGameActivity()) {
			Log.d("NPEngine",
					"m3eActivity onDestroy~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}

		if ((true == this.bIsSupport) && (true == this.bIsSDCardEnough)) {
			Log.d(m3eActivity.S_LOGTAG,
					"onDestroy() isFinish: " + this.isFinishing());
			this.mGLView.onPause();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.nativeDone();
		}

		// terminate the whole process
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/*
	 * Called when system is short of memory
	 */
	@Override
	public void onLowMemory() {
		Log.d(m3eActivity.S_LOGTAG, "***~~~!!!onLowMemory()!!!~~~***");
	}

	/**
	 * Joins model, release and SDK level with no separators, e.g. model X, release 4.0.3 and level
	 * 15 give X4.0.315; a throw leaves whatever was built so far.
	 */
	public String getDeviceSpecShort() {
		String res = "";

		try {
			res += android.os.Build.MODEL;
			res += android.os.Build.VERSION.RELEASE;
			res += android.os.Build.VERSION.SDK_INT;
		} catch (Throwable t) {
			Log.e(S_LOGTAG, t.toString());
		}

		return res;
	}

	/**
	 * Returns -1 if reading the SDK level throws.
	 */
	public int getAPILevel() {
		int ret = -1;
		try {
			ret = android.os.Build.VERSION.SDK_INT;
		} catch (Throwable t) {
			Log.e(S_LOGTAG, t.toString());
		}
		return ret;
	}

	/**
	 * Runs cat on the first CPU's maximum-frequency sysfs file and parses the trimmed output; it
	 * returns 800000 when the process cannot run or be read, and also when parsing fails, since
	 * freq is only overwritten on success.
	 */
	public static int getMaxCpuFreq() {
		String result = "";
		int freq = 800000;
		Process process = null;
		try {
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			ProcessBuilder cmd = new ProcessBuilder(args);

			process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			return freq;
		} finally {
			// Also closes the process's streams when a read failed.
			if (process != null) {
				process.destroy();
			}
		}
		result = result.trim();
		try {
			freq = Integer.parseInt(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return freq;
	}

	/**
	 * Takes the second whitespace-separated field of the first /proc/meminfo line, e.g. "MemTotal:
	 * 1024000 kB" gives 1024000; any exception, including a missing file or field, returns the
	 * 262144 default.
	 */
	public static long getTotalMemoryKB() {
		long mTotal = 262144;
		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8192);
			content = br.readLine();
			String[] array = content.split("\\s+");
			for (String str : array) {
				Log.i(content, str + "\t");
			}
			// second field of the first line is the total memory in kB
			mTotal = Integer.valueOf(array[1]).intValue();
			br.close();
		} catch (Exception e) {
		}
		return mTotal;
	}

	public int getDisplayWidth() {
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	public int getDisplayHeight() {
		return getWindowManager().getDefaultDisplay().getHeight();
	}

	public String getApkSourceDir() {
		return getApplicationInfo().sourceDir;
	}

	/**
	 * True only when storage is mounted read-write; read-only or any other state gives false.
	 */
	public boolean isSDCardAvailable() {
		String status = Environment.getExternalStorageState();

		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		return (mExternalStorageAvailable && mExternalStorageWriteable);
	}

	/**
	 * Requires onCreate to have finished its setup, since mGLView is only assigned there.
	 */
	public void NotifyUiThreadInitialed() {
		this.mGLView.OnUiThreadInitialed();
	}

	/**
	 * Latest accelerometer reading, remapped to display axes by onSensorChanged, with the sensor
	 * and System.nanoTime timestamps stored alongside it.
	 */
	@SuppressWarnings("unused")
	private float mSensorX;
	@SuppressWarnings("unused")
	private float mSensorY;
	@SuppressWarnings("unused")
	private float mSensorZ;
	@SuppressWarnings("unused")
	private long mSensorTimeStamp;
	@SuppressWarnings("unused")
	private long mCpuTimeStamp;
	private Display mDisplay;
	/**
	 * Whether the accelerometer listener should be registered; onResume checks it after a pause.
	 */
	private boolean mAccelerometerEnabled = false;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private Vibrator mVibrator;

	/**
	 * Registers or unregisters only when the state changes, so repeated calls with the same value
	 * just store it.
	 */
	public void setAccelerometerEnable(boolean isEnable) {
		if ( isEnable && !mAccelerometerEnabled) {
			this.mSensorManager.registerListener(this, this.mAccelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		} else if ( !isEnable && mAccelerometerEnabled) {
			this.mSensorManager.unregisterListener(this);
		}
		mAccelerometerEnabled = isEnable;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		return;
	}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			this.mSensorZ = event.values[2];

			// Raw axes are rotated to match the screen: at ROTATION_90 a raw reading (x=1, y=2)
			// becomes mSensorX=-2, mSensorY=1; ROTATION_180 negates both axes.
			switch (mDisplay.getRotation()) {
			case Surface.ROTATION_0:
				mSensorX = event.values[0];
				mSensorY = event.values[1];
				break;
			case Surface.ROTATION_90:
				mSensorX = -event.values[1];
				mSensorY = event.values[0];
				break;
			case Surface.ROTATION_180:
				mSensorX = -event.values[0];
				mSensorY = -event.values[1];
				break;
			case Surface.ROTATION_270:
				mSensorX = event.values[1];
				mSensorY = -event.values[0];
				break;
			}

			this.mSensorTimeStamp = event.timestamp;
			this.mCpuTimeStamp = System.nanoTime();
		}
	}

	/**
	 * Check if the device supports OpenGL ES 2.0.
	 * 
	 * @return Returns true if OpenGL ES 2.0 is supported, false otherwise.
	 */
	private boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		return (info.reqGlEsVersion >= 131072);
	}

	// vibrate the device, input is duration in ms
	public void Vibrate(long nTime) {
		// The vibrator service may be absent, and the field also stays null if onCreate returned
		// early.
		if (this.mVibrator != null) {
			this.mVibrator.vibrate( nTime );
		}
	}

	/*
	 * Native code binding.
	 */
	public native void nativeInit();

	public native void nativeStart();

	public native void nativeStop();

	public native void nativeDone();

	public native boolean nativeEnableGLPaused();
}

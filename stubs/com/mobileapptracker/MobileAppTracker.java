/*
 * Stand-in for the attribution SDK's tracker (not the real SDK), on a device without the
 * advertising service: it has no install referrer, device id or MAC address of its own.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class MobileAppTracker {
	private static MobileAppTracker sInstance;

	private final Context mContext;
	private final String mAdvertiserId;
	private final String mMatId = UUID.randomUUID().toString();
	private String mReferralSource;

	private MobileAppTracker(Context context, String advertiserId) {
		mContext = context;
		mAdvertiserId = advertiserId;
	}

	/**
	 * The key is ignored in this stub, while the real SDK uses it for its requests.
	 */
	public static void init(Context context, String advertiserId, String key) {
		sInstance = new MobileAppTracker(context, advertiserId);
	}

	public static MobileAppTracker getInstance() {
		return sInstance;
	}

	/**
	 * This only logs, where the real tracker records a session with its server.
	 */
	public void trackSession() {
		Log.d("MobileAppTracker", "session tracked, referral source " + mReferralSource);
	}

	public void setReferralSources(Activity activity) {
		mReferralSource = activity.getCallingPackage();
	}

	public void setGoogleAdvertisingId(String id, boolean limitAdTracking) {
		Log.d("MobileAppTracker", "advertising id " + id + " limited=" + limitAdTracking);
	}

	public String getInstallReferrer() {
		return null;
	}

	public String getAdvertiserId() {
		return mAdvertiserId;
	}

	public String getMatId() {
		return mMatId;
	}

	public String getDeviceId() {
		return null;
	}

	public String getAndroidId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getMacAddress() {
		return null;
	}
}

/*
 * Sends one-time conversion reports for a user and event to a tracking server, plus a Facebook
 * registration event that is logged once per install. init must run first. It sets up the
 * MobileAppTracker instance, keeps the application context and a weak activity reference, and
 * fetches the Google advertising ID in the background. reportMATEvent checks a SharedPreferences
 * flag for each openId and event pair. reportMATEventInternal then builds the form parameters and
 * hands them to MATRegisterTask on the UI thread, and that task's POST result decides whether the
 * flag is written.
 */
package com.tencent.ibg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.facebook.AppEventsLogger;
import com.facebook.Settings;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mobileapptracker.MobileAppTracker;
import com.tencent.gunzdash.R;
import com.tencent.msdk.tools.WeGameTools;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MATHelper {

	/**
	 * Install referrer sent with every report; setReferrer fills it only once, while
	 * reportMATEvent may overwrite it with the tracker's value.
	 */
	static String mReferrer = null;
	static Context mApplicationContext = null;
	/**
	 * Weak, so the helper does not keep the activity alive; once it has been collected, reports
	 * are only logged and not sent.
	 */
	static WeakReference<Activity> mActivityReference = null;
	static String mAppId = null;
	static MobileAppTracker mInstance = null;
	/**
	 * Event and openId pairs keyed by int; setReferrer replaces the whole map under mLock instead
	 * of editing it.
	 */
	static SparseArray<Pair<String, String>> mReportCacheMap = new SparseArray<Pair<String, String>>();
	static Object mLock = new Object();

	public static void setReferrer(String referrer) {
		// Only the first call takes effect; later calls return here even with a different value.
		if (mReferrer != null) {
			return;
		}
		mReferrer = referrer;

		if (TextUtils.isEmpty(mReferrer)) {
			SparseArray<Pair<String, String>> cacheMap = new SparseArray<Pair<String, String>>();
			// Swapping in a fresh map under the lock lets the stored pairs be replayed outside it,
			// so sending never holds mLock.
			synchronized (mLock) {
				cacheMap = mReportCacheMap;
				mReportCacheMap = new SparseArray<Pair<String, String>>();
			}

			for (int i = 0; i < cacheMap.size(); i++) {
				Pair<String, String> pair = cacheMap.valueAt(i);
				if (null != pair) {
					reportMATEventInternal(pair.first, pair.second);
				}
			}
		}
	}

	public static MobileAppTracker getInstance() {
		return mInstance;
	}

	public static void onResume() {
		if (mInstance != null) {
			mInstance.trackSession();
		}
	}

	public static void init(Activity activity, String advertiserId, String appId, String key) {

		// A second call returns here, so the first activity, app ID and keys stay in use.
		if (MobileAppTracker.getInstance() != null) {
			return;
		}

		mActivityReference = new WeakReference<Activity>(activity);
		mApplicationContext = activity.getApplicationContext();
		mAppId = appId;

		MobileAppTracker.init(mApplicationContext, advertiserId, key);
		mInstance = MobileAppTracker.getInstance();

		mInstance.setReferralSources(activity);

		// getAdvertisingIdInfo blocks and may not run on the main thread, so it gets its own
		// thread; a failure is only logged and the ID stays unset.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mApplicationContext);
					mInstance.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
				} catch (Exception e) {
					Log.e("Google", "Collect Google Play Advertising ID");
				}
			}
		});
		t.start();
	}

	public static void reportMATEvent(String reportEvent, String openId) {
		// Null until init has run, so earlier reports are ignored, not queued.
		if (mApplicationContext == null) {
			return;
		}

		if (TextUtils.isEmpty(openId)) {
			Log.e("MatHelper", "reportMATEvent: openId is empty");
			return;
		}

		if (TextUtils.isEmpty(reportEvent)) {
			Log.e("MatHelper", "reportMATEvent: event is empty");
			return;
		}

		// check report
		if (checkReported(reportEvent, openId)) {
			return;
		}

		// trying to get referrer again

		String referrer = mInstance.getInstallReferrer();

		// A non-null referrer from the tracker overrides whatever setReferrer stored.
		if (referrer != null) {
			mReferrer = referrer;
		}

		reportMATEventInternal(reportEvent, openId);
	}

	static void reportMATEventInternal(final String reportEvent, final String openId) {

		// Built on the caller's thread; mInstance and mActivityReference are set only by init.
		final NameValuePair matListParams[] = {
				new BasicNameValuePair("advertiser_id", mInstance.getAdvertiserId()),
				new BasicNameValuePair("site_id", mAppId),
				new BasicNameValuePair("action", "conversion"),
				new BasicNameValuePair("site_event_name", reportEvent),
				new BasicNameValuePair("mat_id", mInstance.getMatId()),
				new BasicNameValuePair("app_version", WeGameTools.getVersionName(mApplicationContext)),
				new BasicNameValuePair("timestamp", WeGameTools.getTimeInfo()),
				new BasicNameValuePair("advertiser_ref_id", openId),
				new BasicNameValuePair("user_id", openId),
				new BasicNameValuePair("install_referrer", mReferrer),
				new BasicNameValuePair("device_id", mInstance.getDeviceId()),
				new BasicNameValuePair("android_id", mInstance.getAndroidId()),
				new BasicNameValuePair("mac_address", mInstance.getMacAddress())
		};

		final Activity activity = mActivityReference.get();

		if (activity == null) {
			Log.e("MatHelper", "activity == null");
		} else {
			// AsyncTask must be created and executed on the UI thread, so the task starts inside
			// this Runnable.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new MATRegisterTask().setOpenid(openId).setEvent(reportEvent).execute(matListParams);
					// send Facebook event
					SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
					// This flag ignores openId and event, so the Facebook event is logged on the
					// first report to reach here, whatever the server replies.
					if (!pre.getBoolean("MAT_fb_mobile_complete_registration", false)) {
						AppEventsLogger logger = AppEventsLogger.newLogger(activity, activity.getResources().getString(R.string.app_id));
						Settings.setAppVersion(WeGameTools.getVersionName(activity));
						Bundle parameters = new Bundle();
						parameters.putString("fb_registration_method", openId);
						logger.logEvent("fb_mobile_complete_registration", parameters);
						pre.edit().putBoolean("MAT_fb_mobile_complete_registration", true).commit();
					}
				}
			});

		}
	}

	/**
	 * Reads the flag onPostExecute writes: openId u1 and event login give key MAT_u1_login; a
	 * missing key means not yet reported.
	 */
	private static boolean checkReported(String reportEvent, String openID) {
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
		return pre.getBoolean("MAT_" + openID + "_" + reportEvent, false);
	}

	/**
	 * Posts the parameters off the UI thread and, on a usable reply, records the openId and event
	 * pair so reportMATEvent skips it afterwards; both setters must be called before execute.
	 */
	static class MATRegisterTask extends AsyncTask<NameValuePair, String, String> {
		String mOpenid;
		String mEvent;

		MATRegisterTask setOpenid(String openid) {
			mOpenid = openid;
			return this;
		}

		MATRegisterTask setEvent(String event) {
			mEvent = event;
			return this;
		}

		@Override
		protected String doInBackground(NameValuePair... param) {
			Log.d("MatHelper", "MatRegistTask doInBackground start");
			String result = "";

			if (param == null || param.length == 0) {
				return result;
			}

			HttpClient client = new DefaultHttpClient();
			// The mat.server.url system property can replace the default endpoint.
			HttpPost request = new HttpPost(System.getProperty("mat.server.url", "https://mat.games.example/mat_ctrl/post_gameinfo"));

			// From here null means failure; it stays null on a non-200 status or any exception,
			// which stops onPostExecute from marking the pair.
			result = null;

			// set POST

			List<NameValuePair> postParam = Arrays.asList(param);
			Log.d("MatHelper", "======================= post params begin");
			for (NameValuePair v : postParam) {
				Log.d("MatHelper", v.getName() + "=" + v.getValue());
			}
			Log.d("MatHelper", "======================= post params end");

			try {
				request.setEntity(new UrlEncodedFormEntity(postParam, "UTF-8"));
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// Get the content feed in JSON
					String strResult = EntityUtils.toString(response.getEntity());
					JSONObject jsonObj = new JSONObject(strResult);
					// Any value of the result field counts as success; a reply without that field
					// throws JSONException and leaves null.
					result = jsonObj.get("result").toString();
				}
				Log.d("MatHelper", "MatRegistTask result=" + result + ",status=" + response.getStatusLine().getStatusCode() + "");
			} catch (IOException e) {
				Log.d("MatHelper", "MatRegistTask IOException " + e);
			} catch (JSONException e) {
				Log.d("MatHelper", "MatRegistTask JSONException " + e);
			} catch (Exception e) {
				Log.d("MatHelper", "MatRegistTask exception " + e);
			} finally {
				// Runs on every path, so each task's client is shut down even after an exception.
				client.getConnectionManager().shutdown();
			}
			Log.d("MatHelper", "MatRegistTask doInBackground end");

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a non-null result records the pair as reported.
			if (mApplicationContext == null || result == null) {
				return;
			}

			// is successful
			SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
			pre.edit().putBoolean("MAT_" + mOpenid + "_" + mEvent, true).commit();
		}

	}

}

package com.tencent.game.helper;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows the activity's loading view over the GL view when GL resumes; the first frame drawn after
 * that clears the loading status and hides it.
 */
public class m3eLoadingHelper {
	private static m3eLoadingHelper sInstance = null;

	private Activity mActivity;
	private RelativeLayout mRootLayout;
	private ImageView mLoadingView;
	// set on the UI thread, read on the GL thread
	private volatile boolean mLoadingStatus = false;

	public static synchronized m3eLoadingHelper getInstance() {
		if (sInstance == null) {
			sInstance = new m3eLoadingHelper();
		}
		return sInstance;
	}

	/** loadingView may be null, and then nothing is shown. */
	public void initialize(Activity activity, RelativeLayout rootLayout, ImageView loadingView) {
		mActivity = activity;
		mRootLayout = rootLayout;
		mLoadingView = loadingView;
	}

	// UI thread only
	public void showLoadingView() {
		if (mLoadingView == null) {
			return;
		}
		if (mLoadingView.getParent() == null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mRootLayout.addView(mLoadingView, lp);
		}
		mLoadingStatus = true;
	}

	// called from the GL thread, so the removal is posted to the UI thread
	public void hideLoadingView() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRootLayout.removeView(mLoadingView);
			}
		});
	}

	public boolean wasLoadingStatus() {
		return mLoadingStatus;
	}

	public void setLoadingStatus(boolean status) {
		mLoadingStatus = status;
	}
}

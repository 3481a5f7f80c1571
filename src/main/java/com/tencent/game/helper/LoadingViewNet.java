/*
 * Shows one animated loading image centered on a given point and sized from a given area. Init
 * must run first; show and hide post to the UI thread, and show removes any earlier image before
 * building a new one from the stored point and area. The image fades in over one second, which
 * hasEnded reports, and isShowing tells whether an instance exists.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gunzdash.R;

public class LoadingViewNet {
	private static Activity sContext = null;
	private static RelativeLayout sParentLayout = null;

	private static LoadingViewNet sInstance = null;

	private ImageView mAnim = null;
	private Animation mFadeAnim = null;
	private int pX = 0;
	private int pY = 0;
	private int width = 0;
	private int height = 0;

	private LoadingViewNet() { }

	public void onClick(View view) {

	};

	public void myInflate() {

		mAnim = new ImageView(sContext);
		mAnim.setBackgroundResource(R.drawable.loadingnet);
	
		RelativeLayout.LayoutParams lpAnim = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lpAnim.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpAnim.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		// The scale is the smaller of the width and height ratios to a 960 by 640 reference: a
		// 1920 by 1080 area gives 2 and 1.6875, so the 120-pixel image becomes 202 pixels.
		float scale = this.width / 960.0f;
		float heightScale = this.height / 640.0f;
		if (scale >= heightScale)
			scale = heightScale;

		int w = (int)(120.0f * scale);
		int h = (int)(120.0f * scale);
		
        // The margins center the image on the point, with width and height taken as the parent's
        // size: for point (960, 540) in 1920 by 1080, both horizontal margins are 859 and both
        // vertical margins are 439.
        lpAnim.setMargins(this.pX - w/2, this.pY - h/2, this.width - this.pX-w/2, this.height - this.pY-h/2);
    	sParentLayout.addView(mAnim, lpAnim);
    	
    	// The loadingnet resource must be an animation drawable, or this cast throws.
    	AnimationDrawable animationDrawable = (AnimationDrawable)mAnim.getBackground();
        animationDrawable.start();
        
        mFadeAnim = new AlphaAnimation(0.0f, 1.0f);             
        mFadeAnim.setInterpolator(new LinearInterpolator());
        mFadeAnim.setDuration(1000);
        mAnim.setAnimation(mFadeAnim);
        mFadeAnim.start();
	};
	
	/**
	 * mAnim is read first and then cleared, so a second call on the same instance fails.
	 */
	public void removeFromParent() {
		AnimationDrawable animationDrawable = (AnimationDrawable)mAnim.getBackground();
        animationDrawable.stop();
        
		sParentLayout.removeView(mAnim);
		mAnim = null;
		
		mFadeAnim = null;
	};
	
	public static void Init(Activity context, RelativeLayout layout) {
		sContext = context;
		sParentLayout = layout;
	};

	/**
	 * x and y give the center point and w and h the area, all in pixels; they are stored before
	 * myInflate reads them.
	 */
	public static void show(final int x, final int y, final int w, final int h) {
		sContext.runOnUiThread(new Runnable() {	
	    	@Override
	    	public void run() {
	    		hide();
	    		
	    		sInstance = new LoadingViewNet();
	    		sInstance.pX = x;
	    		sInstance.pY = y;
	    		sInstance.width = w;
	    		sInstance.height = h;
	    		sInstance.myInflate();
			}
		});
	};

	public static void hide() {
		if (sInstance != null)
		{
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A second hide posted before this ran finds the overlay gone already.
					if (sInstance != null) {
						sInstance.removeFromParent();
						sInstance = null;
					}
				}
			});
		};
	};

	public static boolean hasEnded() {
		return (sInstance != null ? sInstance.mFadeAnim.hasEnded() : true);
	};

	public static boolean isShowing() {
		return (sInstance != null ? true : false);
	};
}

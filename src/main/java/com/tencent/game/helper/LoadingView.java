/*
 * Shows a full-screen loading overlay: a background image that fades in, an animated image and a
 * caption in the bottom-right corner, and a bottom-left strip that cycles through three text tips.
 * Init must run first; show and hide post to the UI thread, and show removes any earlier overlay
 * before building a new one. addTipsFrame renders each tip into a bitmap and appends it as a frame
 * of the looping tips animation that myInflate creates. hasEnded reports whether the background
 * fade has finished, and isShowing whether an overlay exists.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gunzdash.R;

public class LoadingView {
	private static Activity sContext = null;
	private static RelativeLayout sParentLayout = null;

	private static LoadingView sInstance = null;

	private ImageView mBG = null;
	private ImageView mAnim = null;
	private ImageView mAnimFont = null;
	private ImageView mTipsImageView = null;
	private AnimationDrawable mTipsAnim = null;
	private Animation mFadeAnim = null;

	private LoadingView() { }

	public void onClick(View view) {

	};

	public void myInflate(String tipsFirst, String tipsSecond, String tipsThird) {
		mBG = new ImageView(sContext);
		mBG.setBackgroundResource(R.drawable.bg_solid);
		
		RelativeLayout.LayoutParams lpBG = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lpBG.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Views are added as background, spinner, caption, then tips, so each later one draws over
		// the background.
		sParentLayout.addView(mBG, lpBG);
		
		mAnim = new ImageView(sContext);
		mAnim.setBackgroundResource(R.drawable.loadinganim);
	
		RelativeLayout.LayoutParams lpAnim = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpAnim.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpAnim.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpAnim.setMargins(0, 0, 90, 60);
    	sParentLayout.addView(mAnim, lpAnim);
    	
    	mAnimFont = new ImageView(sContext);
    	mAnimFont.setBackgroundResource(R.drawable.loadingfont);

    	RelativeLayout.LayoutParams lpAnimFont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	lpAnimFont.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	lpAnimFont.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	lpAnimFont.setMargins(0, 0, 50, 20);
    	sParentLayout.addView(mAnimFont, lpAnimFont);
    	
        WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        float density = sContext.getResources().getDisplayMetrics().density;
        // Sizes are given for density 1.5 and multiplied by this factor.
        float factor = density / 1.5f;

        mTipsImageView = new ImageView(sContext);
        
        // At density 1.5 the factor is 1, so a 1280-pixel-wide screen gives a strip 1280 - 230 =
        // 1050 wide with 26-pixel lines; at density 3 the factor is 2 and a 1080-pixel screen
        // gives 620 by 52.
        int widthOfTipsImageView  = (int)(width-230*factor);
        int heightOfTipsImageView = (int)(26*factor);
        
        // Two lines tall, matching the w by 2h bitmaps that addTipsFrame draws.
        RelativeLayout.LayoutParams rlTips = new RelativeLayout.LayoutParams(widthOfTipsImageView, heightOfTipsImageView*2);
        rlTips.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlTips.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlTips.setMargins(2, 0, 0, 20);
        mTipsImageView.setBackgroundColor(Color.TRANSPARENT);
        
        
		// The animation must exist before the addTipsFrame calls, which append to it.
		mTipsAnim = new AnimationDrawable();
		mTipsAnim.setOneShot(false);
        
        addTipsFrame(tipsFirst, widthOfTipsImageView, heightOfTipsImageView);
        addTipsFrame(tipsSecond, widthOfTipsImageView, heightOfTipsImageView);
        addTipsFrame(tipsThird, widthOfTipsImageView, heightOfTipsImageView);
        
        mTipsImageView.setBackgroundDrawable(mTipsAnim);

    	sParentLayout.addView(mTipsImageView, rlTips);
        
    	// The loadinganim resource must be an animation drawable, or this cast throws.
    	AnimationDrawable animationDrawable = (AnimationDrawable)mAnim.getBackground();
        animationDrawable.start();
        mTipsAnim.start();
        
        mFadeAnim = new AlphaAnimation(0.0f, 1.0f);             
        mFadeAnim.setInterpolator(new LinearInterpolator());
        mFadeAnim.setDuration(1000);
        // The fade applies only to the background, and hasEnded reports on this animation.
        mBG.setAnimation(mFadeAnim);
        mFadeAnim.start();
	};
	
	/**
	 * Stops both frame animations before detaching the views and drops every reference; mAnim is
	 * read first, so a second call on the same instance fails.
	 */
	public void removeFromParent() {
		AnimationDrawable animationDrawable = (AnimationDrawable)mAnim.getBackground();
        animationDrawable.stop();
        
        mTipsAnim.stop();
        mTipsAnim = null;
        
		sParentLayout.removeView(mTipsImageView);
		mTipsImageView = null;

		sParentLayout.removeView(mAnimFont);
		mAnimFont = null;
		
		sParentLayout.removeView(mAnim);
		mAnim = null;
		
		sParentLayout.removeView(mBG);
		mBG = null;
		
		mFadeAnim = null;
	};
	
	public static void Init(Activity context, RelativeLayout layout) {
		sContext = context;
		sParentLayout = layout;
	};

	/**
	 * As in EmbedWebView, the hide call inside this UI-thread runnable removes the old overlay
	 * immediately, before the new one is added.
	 */
	public static void show(final String tipsFirst, final String tipsSecond, final String tipsThird) {
		sContext.runOnUiThread(new Runnable() {	
	    	@Override
	    	public void run() {
	    		hide();
	    		
	    		sInstance = new LoadingView();
	    		sInstance.myInflate(tipsFirst, tipsSecond, tipsThird);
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
		// Returns true when no overlay exists, so polling without an overlay does not wait.
		return (sInstance != null ? sInstance.mFadeAnim.hasEnded() : true);
	};

	public static boolean isShowing() {
		return (sInstance != null ? true : false);
	};
	
	/**
	 * Draws white text of size h - 3, centered and wrapped at width w, into a transparent w by 2h
	 * bitmap; lines beyond the bitmap are clipped.
	 */
	public void addTipsFrame(String s, int w, int h)
	{
		Bitmap newBMP = Bitmap.createBitmap(w, h*2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBMP);
		
		canvas.drawColor(Color.TRANSPARENT);

		Typeface fontFace = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

		TextPaint textPaint = new TextPaint();		
		textPaint.setColor(Color.WHITE);	
		textPaint.setTypeface(fontFace);
        textPaint.setAntiAlias(true);	
        textPaint.setTextSize(h-3);	

        // A spacing multiplier of 1.0 plus 5 extra pixels between wrapped lines.
        StaticLayout layout = new StaticLayout(s, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1.0F, 5.0F, false); 
        layout.draw(canvas);

		Drawable frame = new BitmapDrawable(newBMP);		
		// Each frame stays 7000 ms, so three tips cycle every 21 seconds.
		mTipsAnim.addFrame(frame, 7000);
	};
}

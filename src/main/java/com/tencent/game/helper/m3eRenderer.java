/*
 * Bridges GLSurfaceView renderer callbacks and UI input to a native engine through static native
 * methods. Native initialization waits for two signals: the first onSurfaceCreated, which records
 * the display size, and handleOnUiThreadInitialed. Whichever of the two arrives second runs
 * nativeInit, and only once. Later surface creations only resume the GL context. After init, each
 * frame renders natively and touch coordinates are scaled from the activity's display size into
 * the recorded initial size.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class m3eRenderer implements GLSurfaceView.Renderer {
	
	private int mFrameCnt = 0; 
	private m3eActivity mActivity;
	/**
	 * Display size captured at the first surface creation; passed to nativeInit and used as the
	 * target space when scaling touches.
	 */
	private int mInitialWidth;
	private int mInitialHeight;
	/**
	 * nativeInit runs only when both readiness flags are true and mPostNativeInitialed is still
	 * false.
	 */
	private boolean mRendersInitialed = false;
	private boolean mUiThreadInitialed = false;
    private boolean mPostNativeInitialed = false;
	
	public m3eRenderer(Activity activity) {
		// The activity must be an m3eActivity, or this cast throws ClassCastException.
		mActivity = (m3eActivity)activity;
	}
	
	void OnRendererInitialed()
	{
		mRendersInitialed = true;
		
		if(CanPostNativeInit())
		{
			PostNativeInit();
		}
	}

	void OnUiThreadInitialed()
	{
		mUiThreadInitialed = true;
		
		if(CanPostNativeInit())
		{
			PostNativeInit();
		}
		
	}
	
	boolean CanPostNativeInit()
	{
		return (mUiThreadInitialed && mRendersInitialed && !mPostNativeInitialed);
	}
	
	void PostNativeInit()
	{

        // Re-checks the guard so a direct call after init cannot run nativeInit a second time.
        if(! mPostNativeInitialed)
        {
            nativeInit(mInitialWidth, mInitialHeight);
            // Set only after nativeInit returns, so rendering and touch scaling stay off until the
            // native side is ready.
            mPostNativeInitialed = true;

			Log.d("m3e", "PostNativeInit() Finish native init.");
        }
	}
	
	boolean IsInitialed()
	{
		return mPostNativeInitialed;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d("m3e", "m3eRenderer onSurfaceCreated");
		
		// The first creation records the screen size; any later creation takes the resume branch
		// instead.
		if(!mRendersInitialed)
		{

			//get screen resolution
			DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
			Log.d(m3eActivity.S_LOGTAG, "Init Screen size : " + dm.widthPixels + " " + dm.heightPixels);

			mInitialWidth = dm.widthPixels;
			mInitialHeight = dm.heightPixels;

			OnRendererInitialed();
		}
		else
		{
			//resume opengl context if onSurfaceCreated called more than 1 time.
			//for example, when user tap home key and back, this view will be 'create' again, and then call 'change'
			nativeResumeGLContext();
		}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		Log.d("m3e", "m3eRenderer onSurfaceChanged");
		// Forwarded on every call with no init check, so native can receive a size before
		// nativeInit has run.
		nativeResize(w, h);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Frames before native init draw nothing.
		if(IsInitialed())
		{
			nativeRender();
							
			// The loading view is hidden on the first rendered frame after the loading flag is
			// set; clearing the flag keeps this to once per loading phase.
			if(m3eLoadingHelper.getInstance().wasLoadingStatus()) {
				m3eLoadingHelper.getInstance().setLoadingStatus(false);
				m3eLoadingHelper.getInstance().hideLoadingView();
			}
		}
	}

	public void handleSetInputText(String inputStr, int inputType)
	{
		nativeSetInputText(inputStr, inputType);
	}
	
	public void handleOnTouchDown(int pID, int x, int y)
	{
		int currX = x;
		int currY = y;
		
		//map root_view coordinate to glsurfaceview coordinate.
		if(IsInitialed())
		{
			// Multiplying before dividing keeps integer precision: x = 540 on a 720-wide display
			// with an initial width of 1080 gives 540 * 1080 / 720 = 810. A zero display width
			// would throw ArithmeticException. Before init, raw coordinates pass through.
			currX = currX * mInitialWidth / mActivity.getDisplayWidth();
			currY = currY * mInitialHeight / mActivity.getDisplayHeight();
		}
		
		// Status codes sent to native here: 0 for down, 1 for move, 2 for up.
		nativeOnTouch(0, pID, currX, currY);
	}
	
	public void handleOnTouchUp(int pID, int x, int y)
	{
		int currX = x;
		int currY = y;
		
		//map root_view coordinate to glsurfaceview coordinate.
		if(IsInitialed())
		{
			currX = currX * mInitialWidth / mActivity.getDisplayWidth();
			currY = currY * mInitialHeight / mActivity.getDisplayHeight();
		}
		
		nativeOnTouch(2, pID, currX, currY);
	}
	
	public void handleOnTouchMove(int []pID, int[]x, int[]y)
	{
		// The x and y arrays must be at least as long as pID; each pointer goes to native as its
		// own move event.
		int len = pID.length;
		for (int i = 0; i < len; i++) {
			int currX = x[i];
			int currY = y[i];
			
			//map root_view coordinate to glsurfaceview coordinate.
			if(IsInitialed())
			{
				currX = x[i] * mInitialWidth / mActivity.getDisplayWidth();
				currY = y[i] * mInitialHeight / mActivity.getDisplayHeight();
			}
			
			nativeOnTouch(1, pID[i], currX, currY);
		}
	}

	public void handleOnTouchCancel(int []pID, int[]x, int[]y)
	{
		int len = pID.length;
		for (int i = 0; i < len; i++) {
			int currX = x[i];
			int currY = y[i];
			
			//map root_view coordinate to glsurfaceview coordinate.
			if(IsInitialed())
			{
				currX = x[i] * mInitialWidth / mActivity.getDisplayWidth();
				currY = y[i] * mInitialHeight / mActivity.getDisplayHeight();
			}
			
			// Cancelled pointers are reported with status 2, the same as touch-up.
			nativeOnTouch(2, pID[i], currX, currY);
		}
	}
	
	public void handleOnKeyDown(int keyCode)
	{
		nativeOnKeyDown(keyCode);
	}
	
	public void handleOnPause()
	{
		Log.d("m3e", "m3eRenderer onPause");
		nativeOnPause();
	}

	public void handleOnResume()
	{
		Log.d("m3e", "m3eRenderer onResume");
		nativeOnResume();
	}

	public void handleOnUiThreadInitialed() 
	{
		Log.d("m3e", "handleOnUiThreadInitialed().");
		OnUiThreadInitialed();
	}
	
	private static native void nativeInit(int width, int height) ;
	private static native void nativeResize(int w, int h) ;
	private static native void nativeRender() ;

	private static native void nativeResumeGLContext();	
	private static native void nativeOnPause() ;

	public static native void nativeOnResume() ;

	private static native void nativeOnTouch(int status, int pID, int x, int y);
	private static native void nativeOnKeyDown(int keyCode);
	
	private static native void nativeSetInputText(String str, int inputType);
}

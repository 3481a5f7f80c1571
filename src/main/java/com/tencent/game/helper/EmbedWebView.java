/*
 * Hosts one WebView at a time inside a shared RelativeLayout, placed over a pixel rectangle, and
 * forwards page events to native code. Init must run first to supply the Activity and layout that
 * the other methods use. showView tears down any earlier instance on the UI thread, stores the
 * rectangle and URL on a fresh instance, and myInflate builds, configures and attaches the view. A
 * layout listener shrinks the view from the bottom while the visible window frame ends above it,
 * and each navigation is passed to native code for approval.
 */
package com.tencent.game.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class EmbedWebView {
	/**
	 * Set by Init and null until then, so any other call made before Init fails on these fields.
	 */
	private static Activity sContext = null;
	private static RelativeLayout sParentLayout = null;

	/**
	 * The live instance, or null when no web view is shown; it is changed only inside UI-thread
	 * runnables.
	 */
	private static EmbedWebView sInstance = null;

	private WebView mWebView = null;
	
	private native boolean nativeWebShouldStartLoad(String URL);
	private native void nativeWebDidStartLoaded(String URL);
	private native void nativeWebDidFinishLoaded(String URL);
	private native void nativeWebDidFailLoad(String URL);

	private float left = 0.0f;
	private float top = 0.0f;
	private float width = 0.0f;
	private float height = 0.0f;
	private String urlString = "";

	private EmbedWebView() { }

	@SuppressLint("SetJavaScriptEnabled")
	public void myInflate() {

		Log.d("myInflate","Start");
		
		mWebView = new WebView(sContext);
        mWebView.setBackgroundColor(Color.WHITE);
        
        RelativeLayout.LayoutParams rlPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
  
        rlPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlPara.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
        WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        final int screenWidth = wm.getDefaultDisplay().getWidth();
        final int screenHeight = wm.getDefaultDisplay().getHeight();
        
        // With FILL_PARENT, the margins alone size the view, so the right and bottom margins are
        // the gaps from the rectangle to the screen edges: a 1280-pixel-wide screen with left 100
        // and width 600 gives a right margin of 1280 - 700 = 580.
        rlPara.setMargins(
        		(int)left, 
        		(int)top, 
        		screenWidth-(int)(this.left+this.width), 
        		screenHeight-(int)(this.top+this.height));
	    
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setVerticalScrollBarEnabled(true); 
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setScrollbarFadingEnabled(true);
	    WebSettings webSettings = mWebView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setSupportZoom(true);
	    webSettings.setBuiltInZoomControls(true);

        final ViewTreeObserver observer = mWebView.getViewTreeObserver();
	    observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Skips the adjustment once removeFromParent has set mWebView to null.
				if (mWebView != null)
				{
					// monitor view visibility
					Rect r = new Rect();
					View rootview =sContext.getWindow().getDecorView(); 
					rootview.getWindowVisibleDisplayFrame(r);
			    	//如果r.bottom < （top + height）,说明被干掉一截，说明键盘起来了
					if (r.bottom < (int)(top + height) )
					{
						// A bottom margin of screenHeight - r.bottom ends the view at the visible
						// frame: with screen height 720, top 100, height 500 and frame bottom 400,
						// the margin is 320 instead of 120.
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mWebView.getLayoutParams();      
						lp.bottomMargin = screenHeight - r.bottom;
						mWebView.setLayoutParams(lp);
					}
					else
					{
						// Restores the bottom margin from the stored rectangle, so the view
						// regains its full height once the frame extends past it again.
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mWebView.getLayoutParams();
						lp.bottomMargin = screenHeight - (int)(top + height);
						mWebView.setLayoutParams(lp);
					}
				}
		    }
		});

	    mWebView.setWebViewClient(new WebViewClient() {

	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	// The native side is asked about every navigation. The page loads only when it
	        	// agrees, and the WebView never loads it on its own.
	        	boolean result = nativeWebShouldStartLoad(url);
	            Log.d("webdebug", "shouldOverrideUrlLoading url:" + url + ", result:" + (result?"True":"False"));
	            if (result) {
	            	view.loadUrl(url);
	            }
	            return true;
	        }

	        @Override
	        public void onPageFinished(WebView view, String url) {
	            super.onPageFinished(view, url);
	            nativeWebDidFinishLoaded(url);
	        }

	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            super.onPageStarted(view, url, favicon);
	            nativeWebDidStartLoaded(url);
	        }

	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	                String description, String failingUrl) {
	            super.onReceivedError(view, errorCode, description, failingUrl);
	            // Only the failing URL reaches native code; the error code and description are
	            // dropped.
	            nativeWebDidFailLoad(failingUrl);
	        }
	    });

    	// A direct loadUrl does not pass through shouldOverrideUrlLoading, so native code is not
    	// asked about this first URL.
    	mWebView.loadUrl(urlString);
    	sParentLayout.addView(mWebView, rlPara);
    	
		Log.d("myInflate","End");
		
	};
	
	/**
	 * The view is detached before destroy, and mWebView is null afterwards, so a second call on
	 * the same instance fails.
	 */
	public void removeFromParent() {
		mWebView.stopLoading();
		sParentLayout.removeView(mWebView);
		mWebView.destroy();
		mWebView = null;
	};
	
	public static void Init(Activity context, RelativeLayout layout) {
		sContext = context;
		sParentLayout = layout;
	};

	/**
	 * Because runOnUiThread runs at once when already on the UI thread, the hideView call inside
	 * this runnable removes the old view before the new one is built.
	 */
	public static void showView(final float left, final float top, final float width, final float height, final String url) {
		sContext.runOnUiThread(new Runnable() {	
	    	@Override
	    	public void run() {
	    		hideView();
	    		
	    		sInstance = new EmbedWebView();
	       		
	    		sInstance.left  = left;
	    		sInstance.top = top;
	    		sInstance.width = width;
	    		sInstance.height = height;
	    		sInstance.urlString = url;
	    		
	       		sInstance.myInflate();
	       		
	       		Log.d("EmbedWebView","showView");
			}
		});
	};

	/**
	 * The null test runs on the caller's thread; the runnable tests again because the instance may
	 * change before it runs.
	 */
	public static void hideView() {
		if (sInstance != null)
		{
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An earlier runnable from a second hideView may have removed the view already.
					if (sInstance == null) {
						return;
					}
					if (sContext != null)
					{
						// Closes the soft keyboard bound to the web view's window before the view
						// is removed.
						InputMethodManager imm = (InputMethodManager) sContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(sInstance.mWebView.getWindowToken(), 0);
					}

					sInstance.removeFromParent();
					sInstance = null;

					Log.d("EmbedWebView","hideView");
				}
			});
		};
	};
}

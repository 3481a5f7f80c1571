/*
 * Runs a game activity that loads its native libraries, screens the device, and then starts the
 * login, sharing, payment and push helpers. onCreate checks free storage and whether another
 * activity is already in the task. It then either shows a blocking dialog or builds the full UI
 * and SDK setup, ending with a memory check. The lifecycle callbacks forward to the Facebook
 * UiLifecycleHelper and the battery receiver, but skip that work for a duplicate instance, which
 * never creates the helper. Public methods such as passMemoryCheck, setInitEndFlag and
 * showFontWarning read or change this activity's state when called.
 */
package com.tencent.pao;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.AppEventsLogger;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.npnetwork.NPLocationService;
import com.npnetwork.NPLoginInterface;
import com.npnetwork.NPSystemInfo;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.game.helper.EmbedWebView;
import com.tencent.game.helper.LoadingView;
import com.tencent.game.helper.LoadingViewNet;
import com.tencent.game.helper.m3eActivity;
import com.tencent.gunzdash.R;
import com.tencent.ibg.GooglePayHelper;
import com.tencent.ibg.MATHelper;
import com.tencent.ibg.SendMail;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.WeGameTools;

import java.util.List;

/**
 * Builds on m3eActivity and uses its inherited mLoadingView, mRootLayout, bIsSupport,
 * bIsSDCardEnough and duplicate-activity flag.
 */
public class BreezeGame extends m3eActivity {

	/**
	 * False until onCreate's memory check passes or the user taps yes on the low-memory dialog;
	 * passMemoryCheck reports it.
	 */
	private boolean hasPassMemoryCheck;
	static {
		// Loads the native libraries in the listed order when the class initializes, before any
		// native method below can be called.
		System.loadLibrary("tersafe");
		System.loadLibrary("NativeRQD");
		System.loadLibrary("fmodex");
		System.loadLibrary("fmodevent");
		System.loadLibrary("GameApp");
	}
	
	private ImageView logoView;
	/**
	 * Forwards the battery-low broadcast to native code; it is registered in onResume and
	 * unregistered in onPause, so it only fires while the activity is in the foreground.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LowBatteryWarning();
		}

	};
	@Override
	protected void createLoadingView() {
		// Replaces the parent's loading view with an ImageView whose background is the loadinganim
		// drawable.
		mLoadingView = new ImageView(this); 
		mLoadingView.setBackgroundResource(R.drawable.loadinganim); 
	}
	/**
	 * Returns how many activities the most recent running task holds, or 0 when there is no
	 * ActivityManager or no task list. onCreate treats a count above 1 as a second game activity:
	 * a task already holding the game plus this new one gives 2.
	 */
	public int getActivityNum(){
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
		if(am != null){
		    // The argument 1 limits the result to the single most recent task.
		    List<ActivityManager.RunningTaskInfo> infoList = am.getRunningTasks(1); 
		    if(infoList != null){
		        ActivityManager.RunningTaskInfo taskInfo =infoList.get(0); 
		        String topActivity = taskInfo.topActivity.getClassName(); 
		        int taskNum = taskInfo.numActivities; 
		        Log.d("m3e", "ActivityNum: "+taskNum+" Base:"+taskInfo.baseActivity.getClassName()+",TopActivity"+topActivity); 
		        return infoList.get(0).numActivities; 
		    } 
		}
	    return 0; 
	}
	
	/**
	 * Created only in onCreate for a non-duplicate instance, and also handed to the SDK through
	 * baseInfo.
	 */
	private UiLifecycleHelper uiHelper;

	@Override
	protected void onStart() 	{
		Log.d("BreezeGame","BreezeGame onStart~~~");
		super.onStart();
		// super.onStart runs first, as Android requires, and a duplicate instance is then finished
		// here too.
		if (isReduplicateGameActivity()) {
			Log.d("BreezeGame","BreezeGame onStart~~~.Reduplicate game activity was detected.Return immediately.");
			finish();
		}
	}
	@Override
	protected void onRestart() 	{
		Log.d("BreezeGame","BreezeGame onRestart~~~");
		super.onRestart();
		// Each lifecycle method below calls super first and then stops for a duplicate, because
		// uiHelper was never created for one.
		if (isReduplicateGameActivity()) {
			Log.d("BreezeGame","BreezeGame onRestart~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
		
	}
	@Override
	protected void onResume() 	{
		Log.d("BreezeGame","BreezeGame onResume~~~");
		super.onResume();
		if (isReduplicateGameActivity()) {
			Log.d("BreezeGame","BreezeGame onResume~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
		uiHelper.onResume();
		// Paired with the unregisterReceiver call in onPause, so every resume registers the
		// receiver once and every pause removes it.
		registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
		MATHelper.onResume();
		// Gives the Facebook SDK the app's version name before activateApp logs the activation
		// event.
		Settings.setAppVersion(WeGameTools.getVersionName(this));
		AppEventsLogger.activateApp(getApplicationContext());
		
	}
	@Override
	protected void onPause() 	{
		Log.d("BreezeGame","BreezeGame onPause~~~");
		super.onPause();

		if (isReduplicateGameActivity()) {
			Log.d("BreezeGame","BreezeGame onPause~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
		uiHelper.onPause();
		unregisterReceiver(myReceiver);
	}
	@Override
	protected void onStop() 	{
		Log.d("BreezeGame","BreezeGame onStop~~~");
		super.onStop();
		if (isReduplicateGameActivity()) {
			Log.d("BreezeGame","BreezeGame onStop~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
		uiHelper.onStop();
		
	}
	@Override
	protected void onDestroy() 	{
		Log.d("BreezeGame","BreezeGame onDestroy~~~" + this);
		super.onDestroy();
		if (isReduplicateGameActivity()) {
			Log.d("BreezeGame","BreezeGame onDestroy~~~.Reduplicate game activity was detected.Return immediately.");
			return;
		}
	}
	
	/**
	 * The storage flag and the duplicate flag are both set before super.onCreate runs.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		NPSystemInfo.Init(this);
		int storage_limit = getResources().getInteger(R.integer.storage_limit);
		// Storage counts as short only when both the SD card and internal storage are below the
		// limit. With a limit of 100, SD at 50 and ROM at 200, the device passes.
		if (NPSystemInfo.getInstance().getSDCardFreeSize() < storage_limit && NPSystemInfo.getInstance().getRomFreeSize() < storage_limit){
			bIsSDCardEnough = false;
		}else{
			bIsSDCardEnough = true;
		}
		if(getActivityNum() > 1){
			setReduplicateGameActivity(true);
		}
		super.onCreate(savedInstanceState);
		
		// SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only above API level 8 (FROYO), so older
		// devices keep the default orientation.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// Returns before uiHelper is built, which is why every lifecycle method checks the same
		// flag.
		if (isReduplicateGameActivity()) {
			Log.d("BreezeGame","Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			finish();
			return;
		}
		
		uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);

        // An unsupported device, then short storage, each gets a non-cancelable dialog whose yes
        // button finishes the activity. If showing the dialog throws, the failure is only logged
        // and the activity stays open.
        if(!bIsSupport){
        	try {
			AlertDialog.Builder adb;
			adb = new AlertDialog.Builder(BreezeGame.this);
			adb.setCancelable(false);
			adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			adb.setMessage(R.string.can_not_run);
			adb.show();
			} catch (Exception e) {
				Log.d("BreezeGame","AlertDialog Show Failed");
			}
        }else if(!bIsSDCardEnough){
        	try {
        		AlertDialog.Builder adb;
				adb = new AlertDialog.Builder(BreezeGame.this);
				adb.setCancelable(false);
				adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				adb.setMessage(R.string.not_enough_SD);
				adb.show();
			} catch (Exception e) {
				Log.d("BreezeGame","AlertDialog Show Failed");
			}
        }else{
        	
        	logoView = (ImageView) findViewById(R.id.logoScreen);
    		// A click listener makes the logo view clickable, so it takes the touches meant for
    		// the views beneath it until setInitEndFlag removes it.
    		logoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
				}
			});
    		
        	// The helpers get the activity and root layout before the native BreezeGameHelperInit
        	// call.
        	LoadingView.Init(this, mRootLayout);
        	LoadingViewNet.Init(this, mRootLayout);
        	EmbedWebView.Init(this , mRootLayout);
    		NPLoginInterface.Init(this);
    		SendMail.Initilize(this);
    		NPLocationService.Init(this);
    		NPSystemInfo.Init(this);
        	BreezeGameHelperInit(this);
        	
        	//MSDK 初始化
			MsdkBaseInfo baseInfo     = new MsdkBaseInfo();       //定义一个MsdkBaseInfo用于存放应用信息
			baseInfo.qqAppId          = "YOUR_QQ_APP_ID";                //手Q AppId
			baseInfo.qqAppKey         = "YOUR_QQ_APP_KEY";                 //手Q AppKey
			baseInfo.wxAppId          = "YOUR_WX_APP_ID";                   //微信AppId
			baseInfo.wxAppKey         = "YOUR_WX_APP_KEY";                 //微信AppKey
			baseInfo.fbAppId          = "YOUR_FB_APP_ID";                   //FB ID
			baseInfo.fbAppKey         = "YOUR_FB_APP_KEY";                 //FB Key
			baseInfo.offerId          = "YOUR_OFFER_ID";
			baseInfo.uiHelper         = uiHelper;
			// The observer is set before handleCallback processes the launch intent, so any login
			// or share result carried by that intent reaches MsdkCallback.
			WGPlatform.Initialized(this,baseInfo);                  // 使用设置好的baseinfo来初始化sdk使其生效
			WGPlatform.WGSetObserver(new MsdkCallback());
			WGPlatform.handleCallback(getIntent());
        	// The raw value is divided twice by 1024 before it is compared with the integer
        	// threshold; 524288000 becomes 500.
        	long availMem = NPSystemInfo.getInstance().getAvailableMemory()/1024/1024;
        	int memory_limit = 0;
        	if(checkWeakDevice()){
        		// weak devices use their own low-memory threshold
        		memory_limit = getResources().getInteger(R.integer.low_memory_warn_weak);
        	}else{
        		memory_limit = getResources().getInteger(R.integer.low_memory_warn);
        	}
        	// Below the limit the flag starts false, and the dialog's yes button sets it true
        	// later.
        	if (availMem < memory_limit){
        		showLowMemoryDialog();
                hasPassMemoryCheck = false;
        	}else{
        		hasPassMemoryCheck = true;
        	}
        	NotifyUiThreadInitialed();
        }   	
        // Runs for every non-duplicate instance, including after the unsupported or short-storage
        // dialog has been shown.
        GooglePayHelper.onCreate(this);
        XGPushConfig.enableDebug(this, false);
		XGPushManager.registerPush(getApplicationContext());
		XGPushManager.setTag(this,"gunz_dash_v6");
		MATHelper.init(this, "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_SITE_ID", "YOUR_MAT_CONVERSION_KEY");
		Log.d("BreezeGame","OnCreate End");
	}
	
	/**
	 * Passes an intent delivered to the running activity to the SDK, as onCreate does with the
	 * launch intent.
	 */
	protected void onNewIntent(final Intent intent) {
		Logger.d("called");
		super.onNewIntent(intent);
		 WGPlatform.handleCallback(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d("called");
	
		// Turns the Facebook dialog result into a ShareRet and reports it through
		// WeGameNotifyGame.OnShareNotify.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
	        @Override
	        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                Log.d("MainActivity", String.format("uiHelper.onActivityResult====error : %s", error.toString()));
                ShareRet sr = new ShareRet();
	            sr.platform = WeGame.getInstance().getPlatId();
	            sr.desc = "fail";
	            sr.flag = 8005;
	            sr.type = 803;
	            WeGameNotifyGame.getInstance().OnShareNotify(sr);
	        }

	        @Override
	        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	            String action = FacebookDialog.getNativeDialogCompletionGesture(data);
	            Log.d("MainActivity","uiHelper.onActivityResult====onComplete success :"+action);
	            ShareRet sr = new ShareRet();
	            sr.platform = WeGame.getInstance().getPlatId();
	            // Only the completion gesture "post" yields flag 0; any other value, including
	            // null, yields 8001, and a null gesture leaves desc empty.
	            sr.desc = action != null ? action : "";
	            sr.type = 803;
	            if(action != null && action.equals("post")){
	            	sr.flag = 0; //分享成功
	            } else {
	    	        sr.flag = 8001; //分享失败
	            }
	            WeGameNotifyGame.getInstance().OnShareNotify(sr);
	        }
	    });
	    // GooglePayHelper sees the result first, and super gets it only when the helper does not
	    // handle it.
	    if (!GooglePayHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
	    else {
	    	Log.d("BreezeGame","onActivityResult handled by IABUtil.");
	    }
	}
	
	// pass the new screen orientation on to native code
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("onConfigurationChanged","orientation = " + newConfig.orientation);
		OnNativeSurfaceChanged(newConfig.orientation);
	}
	// back key asks for confirmation before quitting
	@Override 
	   public boolean onKeyDown(int keyCode, KeyEvent event) { 
		
		// The back key opens a quit confirmation and returns true to consume the event. If the
		// dialog cannot be shown, control falls through and returns false like any other key.
		if (keyCode ==KeyEvent.KEYCODE_BACK){	
			try {
				AlertDialog.Builder adb = new AlertDialog.Builder(BreezeGame.this);
				
				adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

				// A null listener means no only dismisses the dialog.
				adb.setNegativeButton(R.string.no, null);
				adb.setTitle(R.string.quit_prompt);
				adb.show();
				return true;
			} catch (Exception e) {
				Log.d("BreezeGame","AlertDialog Show Failed");
			}
			
			
		}
		
		return false; 
	}
	
	/**
	 * Implemented in the native libraries loaded by the static block.
	 */
	public static native void OnNativeSurfaceChanged(int orientation);
	private native void BreezeGameHelperInit(m3eActivity activity);
	private native void LowBatteryWarning(); 

	/**
	 * Opens the location settings in a new task. If no activity handles that screen, it retries
	 * with the general settings screen and ignores any second failure.
	 */
	public void jumpToSetting() {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
			try {
				startActivity(intent);
			} catch (Exception e) {

			}
		}
	}
	/**
	 * Opens the parsed URL with ACTION_VIEW and ignores any failure to start an activity for it.
	 */
	public void openWebView(String Url) {
		Uri content_url = Uri.parse(Url);
		Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
		try {	
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	/**
	 * Posted to the UI thread because views may only be changed there, which lets this be called
	 * from any thread.
	 */
	public void setInitEndFlag(){
		runOnUiThread(new Runnable() {
			public void run() {
				logoView = (ImageView) findViewById(R.id.logoScreen);
				mRootLayout.removeView(logoView);
			}
		});
	}
	
	/**
	 * Non-cancelable: yes marks the memory check as passed, and no finishes the activity.
	 */
	public void showLowMemoryDialog(){
		try {
			AlertDialog.Builder adb;
			adb = new AlertDialog.Builder(BreezeGame.this);
			adb.setCancelable(false);
			adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					hasPassMemoryCheck = true;
				}
			});
			adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			adb.setTitle(R.string.no_memory);
			adb.show();
		} catch (Exception e) {
			Log.d("BreezeGame","AlertDialog Show Failed");
		}
	}
	
	public boolean passMemoryCheck(){
		return hasPassMemoryCheck;
	}
	
	/**
	 * Runs on the UI thread, and the only button finishes the activity.
	 */
	public void showFontWarning(){
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder adb;
					adb = new AlertDialog.Builder(BreezeGame.this);
					adb.setCancelable(false);
					adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					adb.setMessage(R.string.no_font);
					adb.show();
				} catch (Exception e) {
					Log.d("BreezeGame","AlertDialog Show Failed");
				}
			}
		});
	}
	
	/**
	 * The device counts as weak when total memory is at or below the bottom bound, when it lies
	 * between the two bounds with available memory at or below low_avail_memory, or when either
	 * screen side is under its limit. With bounds 512 and 1024, total 800, available 100 and
	 * low_avail 150, the result is true.
	 */
	public boolean checkWeakDevice(){
		// Total memory is divided by 1024 once, while available memory is divided twice.
		long totalMemory = NPSystemInfo.getInstance().getTotalMemory()/1024;
    	long availMemory = NPSystemInfo.getInstance().getAvailableMemory()/1024/1024;
    	long width = NPSystemInfo.getInstance().getScreenWidth();
    	long height = NPSystemInfo.getInstance().getScreenHeight();
    	int memory_limit = getResources().getInteger(R.integer.low_memory_warn);
    	int low_total_memory_buttom = getResources().getInteger(R.integer.low_total_memory_buttom);
    	int low_total_memory_top = getResources().getInteger(R.integer.low_total_memory_top);
    	int low_avail_memory = getResources().getInteger(R.integer.low_avail_memory);
    	int low_width = getResources().getInteger(R.integer.low_width);
    	int low_height = getResources().getInteger(R.integer.low_height);
    	return totalMemory <= low_total_memory_buttom || (totalMemory > low_total_memory_buttom && totalMemory <= low_total_memory_top && availMemory <= low_avail_memory) || width < low_width || height < low_height;
	}
	
	/**
	 * Starts at the ePlatform_None value and is overwritten with the platform reported by a
	 * successful login or share.
	 */
	private static int platform = EPlatform.ePlatform_None.val();
    
	
	/**
	 * Registered with WGPlatform in onCreate to receive the SDK's login, share, wakeup and other
	 * notifications.
	 */
	class MsdkCallback implements WGPlatformObserver {
        @Override
        public void OnLoginNotify(LoginRet ret) {
        	Logger.d("called");
            // Flag 0 stores the platform and reads the tokens by type; flags 2000, 2001, 2002 and
            // 2004 only log the description.
            switch (ret.flag) {
                case 0:
                    String open_id  = ret.open_id;
                    String pf       = ret.pf;
                    String pf_key   = ret.pf_key;
                    BreezeGame.platform = ret.platform;

                    for (TokenRet tr : ret.token) {
                        switch (tr.type) {
                            case 3:
                                String access_token = tr.value;
                                long access_token_expiration = tr.expiration;
                                break;
                            case 5:
                                String pay_token = tr.value;
                                long pay_token_expiration = tr.expiration;
                                break;
                        }
                    }

                    runOnUiThread(new Runnable(){
            			public void run(){
              				}
              		});
                    break;
                case 2000:
                case 2001:
                case 2002:
                case 2004:
                    Logger.d(ret.desc);
                    break;
	            default:
                    break;
            }
        }

        @Override
        public void OnShareNotify(ShareRet ret) {
        	Logger.d("called");
            // A flag of 0 records the platform; the other listed flags log their description.
            switch (ret.flag) {
                case 0:
                    BreezeGame.platform = ret.platform;
                    break;
                case 1001:
                case 1003:
                    Logger.d(ret.desc);
                    break;
                case 2000:
                case 2001:
                case 2002:
                    Logger.d(ret.desc);
                    break;
                default:
                    break;
            }
        }
        
        /**
         * The remaining callbacks only log their call, and the wakeup one also logs the result.
         */
        public void OnWakeupNotify(WakeupRet ret) {
        	Logger.d("OnWakeupNotify called");
        	Logger.d(ret.toString());
        }

		public void OnRelationNotify(RelationRet relationRet) {
			Logger.d("OnRelationNotify called");
		}

		public void OnLocationNotify(RelationRet relationRet) {
			Logger.d("OnLocationNotify called");
		}

		@Override
		public void OnFeedbackNotify(int flag, String desc) {
			Logger.d("OnFeedbackNotify called");
		}

		@Override
		public String OnCrashExtMessageNotify() {
			Logger.d("OnCrashExtMessageNotify called");
			// Returns an empty string as the extra message for crash reports.
			return "";
		}
    }

}

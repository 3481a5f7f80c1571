/*
 * Wraps the GoogleWalletPayHelper SDK for the game's native code. Static entry points start a
 * purchase, query product details, set the environment and forward activity results. The single
 * instance receives the SDK's IPayListener callbacks, and each one becomes a GooglePayResult
 * holding a RESULT_ID code and a message, which is passed to nativeOnGooglePlayResult. onCreate
 * must run first, because it builds the instance, initializes the SDK and creates the main-thread
 * handler used for the delayed restore report. Product queries report back through their own
 * native success and failure methods.
 */
package com.tencent.ibg;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pay.googlewaletsdk.entity.RequestInfo;
import com.pay.googlewalletsdk.GoogleWalletPayHelper;
import com.pay.googlewalletsdk.IPayListener;
import com.pay.googlewalletsdk.util.SkuDetails;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class GooglePayHelper implements IPayListener {
	/**
	 * Singleton listener created by onCreate; it stays null until then.
	 */
	public static GooglePayHelper mInstance = null;

	/**
	 * Main-looper handler set in onCreate; used only to post the delayed delivery report after an
	 * already-owned purchase.
	 */
	public static Handler mHandler = null;

	static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7y3pFHfVUz9//vHJp3OKozXKXINXckKqiZ9+pFNj/p4zKlZzsrmvVCQ8PZxFsDOPNlLxdIqVz5vAGLT89L1pMuR17oLptSeBBHul0TKfm8hj41bGn7n1QPB++7gCHfeG+2tx2KArt8VsaTN67cllxj3ssuqC3/7vC5OdWbj2qKKnc6kXjtqwFLIz/HtIbQLIB6n7jvcUQdbZsniUDdnRdKrfkEqvlQF9v+vRoovXb3vcD29srLvorfidKfo7aHK4x3gBF/NxXHE66A4ttqIOeOAnkG/ejjsM2e6VUb8oj2I1CMrF1U6AIjIegUEv2aOManWiqxt/821kNCRj0X/SpwIDAQAB";
	
	public static void onCreate(Activity context) {
		// Only the first call creates and initializes; later calls, even with another activity, do
		// nothing.
		if (mInstance == null) {
			mInstance = new GooglePayHelper();
			mInstance.init(context);
			mHandler = new Handler(Looper.getMainLooper());
		}
		
	}

	/**
	 * launchGooglePlay declares a local RequestInfo with the same name, so its request is not
	 * stored here.
	 */
	public static RequestInfo info = null;

	public void init(Activity context){
		GoogleWalletPayHelper.getInstance().init(context, publicKey, this);
		// Starts in the release environment with SDK debug logging on; setEnvironment and
		// setDebugLog can change both later.
		GoogleWalletPayHelper.getInstance().setEnv("release");
		GoogleWalletPayHelper.getInstance().setDebugLog(true);
	}
	
	
	public static void setEnvironment(int env)
	{
		// 0 selects test and 1 selects release; any other value leaves the current environment
		// unchanged.
		switch (env)
		{
			case 0:
				GoogleWalletPayHelper.getInstance().setEnv("test");
				Log.d("GooglePayHelper", "test");
				break;	
			case 1:
				GoogleWalletPayHelper.getInstance().setEnv("release");
				Log.d("GooglePayHelper", "release");
				break;	
			default:
				break;
		}
	}
	
	public static void setDebugLog(boolean enable) {
		GoogleWalletPayHelper.getInstance().setDebugLog(enable);
	}
	
	public static boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("GooglePayHelper", "handleActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Returns the SDK's answer on whether it handled this result.
		return GoogleWalletPayHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
	}
	public String getErrorMessage(int errorCode) {
		// Only -1005 has its own text; any other code, for example 42, gives Failed Payment, which
		// callers extend to Failed Payment(42).
		String message = "Failed Payment";
		switch (errorCode) {
		
		case -1005:
			message = "User cancelled";
			break;
		default:
			break;
		}
		return message;
	}

	public void onDeliverFinishFailuer(RequestInfo paramRequestInfo,
			String paramString, int errorCode) {
		
		// 5004 is handled as a completed delivery
		if (errorCode == 5004) {
			// Reported to native exactly like a successful delivery: RESULT_ID 5 with an empty
			// message.
			onDeliverFinishSucess(paramRequestInfo);
		} else {
			Log.e("GooglePayHelper", "-----------------onDeliverFinishFailuer");
			GooglePayResult mResult = new GooglePayResult(RESULT_ID_onDeliverFinishFailuer, getErrorMessage(errorCode) + "(" + errorCode + ")");
			GooglePayHelper.nativeOnGooglePlayResult(mResult);	
		}
	}

	public void onDeliverFinishSucess(RequestInfo paramRequestInfo) {
		Log.i("GooglePayHelper", "---------------onDeliverFinishSucess");
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onDeliverFinishSucess, "");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);		
	}

	public void onLoginExpiry(RequestInfo paramRequestInfo) {
		Log.e("GooglePayHelper", "-----------onLoginExpiry");
		// This callback receives no error code, so the message is fixed.
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onLoginExpiry, "Failed Payment()");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);			
	}

	public void onNetWorkEorror(RequestInfo paramRequestInfo, int paramInt) {
		Log.e("GooglePayHelper", "-----------onNetWorkEorror");
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onNetWorkEorror, getErrorMessage(paramInt) + "(" + paramInt + ")");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);		
	}

	public void onOrderFinishFailuer(RequestInfo paramRequestInfo,
			String paramString, int paramInt) {
		Log.e("GooglePayHelper", "-----------onOrderFinishFailuer");
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onOrderFinishFailuer, getErrorMessage(paramInt) + "(" + paramInt + ")");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);			
	}

	public void onOrderFinishSucess(RequestInfo paramRequestInfo) {
		Log.e("GooglePayHelper", "-----------onOrderFinishSucess");
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onOrderFinishSucess, "");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);			
	}

	public void onPurchaseFinishFailuer(RequestInfo paramRequestInfo,
			String paramString, int paramInt) {
		Log.e("GooglePayHelper", "-----------onPurchaseFinishFailuer");
		// The failure text is matched by substring and must be non-null; an already-owned item is
		// treated as recoverable rather than as a failure.
		if(paramString.contains("Item Already Owned")){
			// Native first receives RESULT_ID 13 with a waiting message, and then restorPay is
			// asked to recover the owned product by its id.
			GooglePayResult mResult1 = new GooglePayResult(RESULT_ID_onRestore, "Waiting for delivery...");
			GooglePayHelper.nativeOnGooglePlayResult(mResult1);	
			
			Log.e("GooglePayHelper", "-----------restore");
			GoogleWalletPayHelper.getInstance().restorPay(paramRequestInfo.productID);
			
			// After 500 ms on the main thread, native receives a delivery success (RESULT_ID 5);
			// it is posted without waiting for any restore callback.
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					GooglePayResult mResult = new GooglePayResult(RESULT_ID_onDeliverFinishSucess, "");
					GooglePayHelper.nativeOnGooglePlayResult(mResult);	
				}
			}, 500);
		}
		else
		{
			GooglePayResult mResult = new GooglePayResult(RESULT_ID_onPurchaseFinishFailuer, getErrorMessage(paramInt) + "(" + paramInt + ")");
			GooglePayHelper.nativeOnGooglePlayResult(mResult);	
		}
	}
	
	
	public void onPurchaseFinishSucess(RequestInfo paramRequestInfo) {
		Log.i("GooglePayHelper", "----------onPurchaseFinishSucess");
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onPurchaseFinishSucess, "");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);			
	}

	public void onQueryProductInfoFailure(RequestInfo paramRequestInfo) {
		Log.i("GooglePayHelper", "----------onQueryProductInfoFailure");
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onQueryProductInfoFailure, "");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);
	}

	public void onRestoreFinishFailue(String paramString, int paramInt) {
		Log.i("GooglePayHelper", "----------onRestoreFinishFailue");
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onRestoreFinishFailue, getErrorMessage(paramInt) + "(" + paramInt + ")");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);
	}

	public void onSetUpFinishFailure(RequestInfo paramRequestInfo,
			String paramString, int paramInt) {
		Log.i("GooglePayHelper", "----------onSetUpFinishFailure");
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onSetUpFinishFailure, getErrorMessage(paramInt) + "(" + paramInt + ")");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);
	}

	public void onSetUpFinishSucess() {
		Log.i("GooglePayHelper", "----------onSetUpFinishSucess");
		GooglePayResult mResult = new GooglePayResult(RESULT_ID_onSetUpFinishSucess, "");
		GooglePayHelper.nativeOnGooglePlayResult(mResult);			
	}

	/**
	 * Disposes the SDK, but mInstance and mHandler stay set, so a later onCreate will not
	 * initialize again.
	 */
	public static void Destory(){
		GoogleWalletPayHelper.getInstance().dispose();
	}
	
	private static String getPlatformIdSuffix() {
		String strSuffix = "";
		// Reads the stored login record: the WX platform id gives _wx, the FB id gives _fb, and
		// any other value gives _qq.
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		int PlatId = ret.platform;
		if (PlatId ==  WeGame.WXPLATID) {
			strSuffix = "_wx";
		}
		else if (PlatId==  WeGame.FBPLATID){
			strSuffix = "_fb";
		}
		else{
			strSuffix = "_qq";
		}
		return strSuffix;
	}
	
	public static void launchGooglePlay(int payItem, String openid, String openkey, String pf, String pfkey, String productID){
		Log.d("GooglePayHelper", "************************************************launchGooglePlay Start");
		Log.e("launchGooglePlay", productID);
		RequestInfo info = new RequestInfo();
		info.openid = openid;
		info.openkey = openkey;
		
		// Session fields follow the current platform id: WX uses wechatid and wc_actoken, and
		// every other platform uses hy_gameid and fb_actoken.
		if (WeGame.getInstance().getPlatId() == WeGame.WXPLATID) {
			info.session_id = "wechatid";
			info.session_type = "wc_actoken";
			info.from = "wechat";
		}
		else
		{
			info.session_id = "hy_gameid";
			info.session_type = "fb_actoken";
			info.from = "facebook";
		}
		
		info.productID = productID;
		info.payItem = String.valueOf(payItem);
		// With suffix _wx, channel 1001 and pf abc, info.pf becomes
		// desktop_m_wx-1001-android-1001-abc; the channel id appears twice.
		String pf_prefix = "desktop_m" + getPlatformIdSuffix() + "-" + WGPlatform.WGGetChannelId() +"-android-"+WGPlatform.WGGetChannelId();
		info.pf = pf_prefix + "-" + pf;
		// Each purchase is one consumable unit in zone 1, deposited as game coin.
		info.isDepostGameCoin = true;
		info.productType = RequestInfo.productType.Consumable;
		info.changeKey = RequestInfo.changkeyType.Nonmal;
		info.quantity = 1;
		info.zoneid = "1";
		info.varItem = "1";
		
		info.pfkey = pfkey;		
		
		info.setKey("changekey");
		info.keyType = RequestInfo.keytype.BaseKey;
		info.appid = "YOUR_PAY_APP_ID";
		
		Log.d("GooglePayHelper", "************************************************launchGooglePlay" 
				+ "  openid:" + info.openid
				+ " session_id:" + info.session_id
				+ " session_type:" + info.session_type
				+ " from:" + info.from
				+ " productID:" + info.productID
				+ " payItem:" + info.payItem
				+ " pf:" + info.pf
				+ " isDepostGameCoin:" + info.isDepostGameCoin
				+ " productType:" + info.productType
				+ " changeKey:" + info.changeKey
				+ " quantity:" + info.quantity
				+ " zoneid:" + info.zoneid
				+ " varItem:" + info.varItem
				+ " keyType:" + info.keyType
				+ " appid:" + info.appid);
		// Outcomes come back through the IPayListener methods of the instance registered in init.
		GoogleWalletPayHelper.getInstance().pay(info);
		Log.d("GooglePayHelper", "************************************************launchGooglePlay End");
		
	}


	public static native void nativeOnGooglePlayResult(GooglePayResult result);

	public static native void nativeProductDetailFailure();

	public static native void nativeProductDetailSucess(ArrayList<SkuDetails> Arr);

	public static void getSkuDetails(String[] productArr){
			Log.d("GooglePayHelper", "************************************************getSkuDetails Start");
			// Copies the ids into an ArrayList for queryProductDetail, which queries them as inapp
			// products.
			ArrayList<String> products = new ArrayList<String>(Arrays.asList(productArr));
			for(String productId : products){
				Log.d("GooglePayHelper", "product:" + productId);
			}
			// The query returns a map keyed by product id; a null map is reported as failure.
			Map<String, SkuDetails> skudetails  = GoogleWalletPayHelper.getInstance().queryProductDetail("inapp",
						products);
		
			if (skudetails == null) {
				Log.d("GooglePayHelper", "skudetails == null");
				nativeProductDetailFailure();
			}
			else{
					ArrayList<SkuDetails> prices = new ArrayList<SkuDetails>();
					Log.d("GooglePayHelper", "length=" + skudetails.size());
					// Walks the request array, not the map, so prices keeps the request order and
					// skips ids the map lacks; for example, asking for three ids when only two
					// have details leaves two entries and leads to failure.
					for(int i = 0; i<productArr.length; i++)
					{
						SkuDetails detail = skudetails.get(productArr[i]);
						if (detail != null) {
							Log.d("GooglePayHelper", "prices" + i + "=" + detail.getPrice());
							prices.add(detail);
						}
				 }
					
				// only report success when every requested product has details
				if (prices.size() == productArr.length) {
					nativeProductDetailSucess(prices);
				}
				else {
					Log.d("GooglePayHelper", "prices.size() != productArr.length");
					nativeProductDetailFailure();
				}
				
			}
			Log.d("GooglePayHelper", "************************************************getSkuDetails End");

		
	}
	
	/**
	 * Codes carried to native inside GooglePayResult, so the native side must use the same
	 * numbering; 13 marks a pending restore of an already-owned item.
	 */
	public static final int RESULT_ID_onLoginExpiry = 1;
	
	public static final int RESULT_ID_onQueryProductInfoFailure = 2;
	
	public static final int RESULT_ID_onOrderFinishSucess = 3;
	
	public static final int RESULT_ID_onOrderFinishFailuer = 4;
	
	public static final int RESULT_ID_onDeliverFinishSucess = 5;
	
	public static final int RESULT_ID_onDeliverFinishFailuer = 6;
	
	public static final int RESULT_ID_onSetUpFinishSucess = 7;
	
	public static final int RESULT_ID_onSetUpFinishFailure = 8;
	
	public static final int RESULT_ID_onPurchaseFinishSucess = 9;
	
	public static final int RESULT_ID_onPurchaseFinishFailuer = 10;
	
	public static final int RESULT_ID_onRestoreFinishFailue = 11;
	
	public static final int RESULT_ID_onNetWorkEorror = 12;

	public static final int RESULT_ID_onRestore = 13;
	
	

};

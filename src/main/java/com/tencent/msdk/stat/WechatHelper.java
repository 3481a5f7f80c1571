/*
 * Forwards key-value event reports to the WeGame singleton and turns a login platform ID into a
 * readable name for login properties.
 */
package com.tencent.msdk.stat;

import android.app.Activity;
import android.util.Log;

import com.tencent.msdk.WeGame;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 微信统计
 */

public class WechatHelper {
	static Map<Object,KvEventInfo> sReportMap = new HashMap<Object,KvEventInfo>();
	

	static class KvEventInfo{
		boolean isReportNow;
		boolean isImportant;
		long startTime;
		long endTime;
	}
	public void init(Activity activity){
		
	}
	public void onLogin(String openID, int platID) {	
		Log.d("WeGame", "WechatHelper login");
		
		Properties p = new Properties();
		p.put("loginType", getCurrentLoginPlatform(platID));
	}
	
	
	/**
	 * Checks platID against WeGame's Weixin, QQ and Facebook constants in that order; any other
	 * ID, such as an unknown 99, gives an empty string, not null.
	 */
	private String  getCurrentLoginPlatform(int platID){
		if(platID == WeGame.WXPLATID){
			return "Weixin";
		}else if(platID == WeGame.QQPLATID){
			return "QQ";
		}else if(platID == WeGame.FBPLATID){
			return "Facebook";
		}else{
			return "";
		}
	
	}

	/**
	 * Passes the arguments unchanged to the WeGame singleton and records nothing in sReportMap, so
	 * no WechatHelper instance is needed.
	 */
	public static void reportBeginKVEvent(int eventID,boolean isReportNow,boolean isImportant) {
		WeGame.getInstance().WGReportKVEventBegin(eventID,isReportNow,isImportant);
	}
	
	public static void reportEndKVEvent(int eventID,int errcode){
		WeGame.getInstance().WGReportKVEventEnd(eventID,errcode);
	}

	public static void reportCustomEvent(String eventID) {
		WeGame.getInstance().WGReportKVEvent(eventID);
	}

}

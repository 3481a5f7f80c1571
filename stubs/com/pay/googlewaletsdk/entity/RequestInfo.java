/*
 * Stand-in for the billing SDK's purchase request (not the real SDK). The product type, change key
 * and key type are static fields of the enums of the same meaning, as the callers use them.
 */
package com.pay.googlewaletsdk.entity;

public class RequestInfo {
	public enum productType { Consumable }

	public enum changkeyType { Nonmal }

	public enum keytype { BaseKey }

	public static productType productType;
	public static changkeyType changeKey;
	public static keytype keyType;

	public String openid;
	public String openkey;
	public String session_id;
	public String session_type;
	public String from;
	public String productID;
	public String payItem;
	public String pf;
	public String pfkey;
	public boolean isDepostGameCoin;
	public int quantity;
	public String zoneid;
	public String varItem;
	public String appid;
	private String mKey;

	public void setKey(String key) {
		mKey = key;
	}
}

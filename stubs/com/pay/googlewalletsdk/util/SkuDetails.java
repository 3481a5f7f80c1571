package com.pay.googlewalletsdk.util;

/** Stand-in for the billing SDK's product details (not the real SDK). */
public class SkuDetails {
	private final String mPrice;

	public SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}

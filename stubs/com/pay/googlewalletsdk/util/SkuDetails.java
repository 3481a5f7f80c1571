/* Stand-in for the billing SDK's product details (not the real SDK). */
package com.pay.googlewalletsdk.util;

public class SkuDetails {
	private final String mPrice;

	public SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}

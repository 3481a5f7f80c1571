/*
 * Stand-in for the billing SDK (not the real SDK). It answers unpaid: a purchase fails as a store's
 * does when the user does not pay. Product details, and a paid purchase that the store still holds,
 * exist only where a test's own call to setSkuDetails or setOwned puts them.
 */
package com.pay.googlewalletsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pay.googlewaletsdk.entity.RequestInfo;
import com.pay.googlewalletsdk.util.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleWalletPayHelper {
	public static final int RESULT_USER_CANCELLED = -1005;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;

	private static GoogleWalletPayHelper sInstance;

	private IPayListener mListener;
	private final Map<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();
	private final Set<String> mOwned = new HashSet<String>();

	public static synchronized GoogleWalletPayHelper getInstance() {
		if (sInstance == null) {
			sInstance = new GoogleWalletPayHelper();
		}
		return sInstance;
	}

	public void init(Activity activity, String publicKey, IPayListener listener) {
		mListener = listener;
		mListener.onSetUpFinishSucess();
	}

	public void setEnv(String env) {
		Log.d("GoogleWalletPay", "env " + env);
	}

	public void setDebugLog(boolean enable) {
		Log.d("GoogleWalletPay", "debug log " + enable);
	}

	/** It starts no purchase screen, so it claims no result. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void pay(RequestInfo info) {
		if (mOwned.contains(info.productID)) {
			mListener.onPurchaseFinishFailuer(info, "Item Already Owned", RESULT_ITEM_ALREADY_OWNED);
		} else {
			mListener.onPurchaseFinishFailuer(info, "User cancelled", RESULT_USER_CANCELLED);
		}
	}

	/** Hands an owned purchase back to the game, which consumes it. */
	public void restorPay(String productId) {
		mOwned.remove(productId);
	}

	/** The details known for the asked products; a product without details is left out. */
	public Map<String, SkuDetails> queryProductDetail(String itemType, ArrayList<String> products) {
		Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
		for (String product : products) {
			if (mSkuDetails.containsKey(product)) {
				details.put(product, mSkuDetails.get(product));
			}
		}
		return details;
	}

	public void dispose() {
		Log.d("GoogleWalletPay", "disposed");
	}

	/** For tests only: the store knows these details for the product. */
	public void setSkuDetails(String productId, SkuDetails details) {
		mSkuDetails.put(productId, details);
	}

	/** For tests only: the user has paid for the product and it is not yet consumed. */
	public void setOwned(String productId) {
		mOwned.add(productId);
	}
}

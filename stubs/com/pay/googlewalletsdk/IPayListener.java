/* Stand-in for the billing SDK's listener (not the real SDK): the callbacks the stand-in makes. */
package com.pay.googlewalletsdk;

import com.pay.googlewaletsdk.entity.RequestInfo;

public interface IPayListener {
	void onSetUpFinishSucess();

	void onPurchaseFinishFailuer(RequestInfo info, String message, int errorCode);
}

/*
 * Takes the referrer extra from the incoming broadcast and passes it to MATHelper.setReferrer; a
 * null or empty value is only logged and changes nothing.
 */
package com.tencent.ibg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class MATReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String referrerString = intent.getStringExtra("referrer");

		if (TextUtils.isEmpty(referrerString)) {
			Log.e("MatHelper", "get referrer is null or empty");
		} else {
			Log.d("MatHelper", "MAT write installreferer = " + referrerString);
			MATHelper.setReferrer(referrerString);
		}

	}

}

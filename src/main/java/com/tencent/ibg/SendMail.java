/*
 * Opens a mail-app chooser with a prefilled support message whose subject and footer carry the
 * category, player ID, app version, device details and a timestamp. Initilize must be called
 * first, because until then lunchMail does nothing.
 */
package com.tencent.ibg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.gunzdash.R;
import com.tencent.msdk.tools.DeviceInfo;
import com.tencent.msdk.tools.WeGameTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SendMail {
	private static Context sContext;
	private static SendMail sInstance;

	/**
	 * Each call replaces the stored context, but the instance is created once and only marks that
	 * initialisation happened.
	 */
	public static void Initilize(Context context) {
		sContext = context;

		if (sInstance == null) {
			sInstance = new SendMail();
		}
	}

	public static void lunchMail(String category, String userId) {
		if (sInstance != null) {
			Uri uri = Uri.parse("mailto:support@mail.example");
			String title = sContext.getResources().getString(
					R.string.mail_title);

			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			// mail_title is used as a format string, with category filling its first placeholder.
			it.putExtra(Intent.EXTRA_SUBJECT, String.format(title, category));
			it.putExtra(
					Intent.EXTRA_TEXT,
					"\n\n\n\n\n--------DO NOT DELETE!--------"
							+ "\nTime: "
							+ getTimeInfo()
							+ "\nGame: "
							+ "WeChat Dash"
							+ "\nVersion: "
							+ WeGameTools.getVersionName(sContext)
							+ "\nPlayerID: "
							+ userId
							+ "\nCategory: "
							+ category
							+ "\nLanguage:"
							+ "EN"
							+ "\nPlatform: "
							+ "Android"
							+ "\nDevice Type:"
							+ DeviceInfo.getDeviceName()
							+ "\nOS Version: "
							+ DeviceInfo.getVersion()
							+ "\n------------------------------");

			sContext.startActivity(Intent.createChooser(it, "Please choose mail  app"));
		}
	}

	public static String getTimeInfo() {
		Calendar c = Calendar.getInstance();
		// Locale.ENGLISH keeps the text ASCII, and Z adds the numeric UTC offset in parentheses,
		// such as (+0800).
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss '('Z')'", Locale.ENGLISH);
		return sdf.format(c.getTime());
	}

}

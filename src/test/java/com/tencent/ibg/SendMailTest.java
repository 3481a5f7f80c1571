/*
 * Checks the support-mail helper. With no game instance it starts nothing. Once the game is
 * launched, each call opens a chooser around a mailto SENDTO intent whose subject and body carry
 * the category, the player id, the local time with its zone offset, the app version and the
 * device's maker, model and OS release.
 */
package com.tencent.ibg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.tencent.gunzdash.BreezeGameStart;
import com.tencent.gunzdash.GameTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SendMailTest extends GameTest {

	@Test
	public void supportMailOpensChooserWithSubjectAndReport() throws Exception {
		// Reset so that the first call runs with no game activity registered.
		setStatic(SendMail.class, "sInstance", null);
		SendMail.lunchMail("Bug", "player-1");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		BreezeGameStart game = launch();
		String[][] mails = { { "Bug", "player-1" }, { "Payment", "player-2" } };
		for (String[] mail : mails) {
			SendMail.lunchMail(mail[0], mail[1]);
			Intent chooser = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SENDTO, send.getAction());
			assertEquals("mailto:support@mail.example", send.getDataString());
			assertEquals("Support request: " + mail[0], send.getStringExtra(Intent.EXTRA_SUBJECT));
			String body = send.getStringExtra(Intent.EXTRA_TEXT);
			// (?s) lets .* cross newlines, so the time line may sit anywhere in the body.
			assertTrue(body, body.matches("(?s).*\nTime: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\([+-]\\d{4}\\)\n.*"));
			assertTrue(body, body.contains("\nVersion: 1.0\nPlayerID: " + mail[1] + "\nCategory: " + mail[0] + "\n"));
			assertTrue(body, body.contains("\nDevice Type:" + Build.MANUFACTURER + " " + Build.MODEL + "\nOS Version: " + Build.VERSION.RELEASE + "\n"));
		}
	}
}

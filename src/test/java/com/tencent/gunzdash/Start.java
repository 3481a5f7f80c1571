/*
 * Starts the game's launcher inside a simulated Android runtime by running its single test method
 * through JUnit, because only the Robolectric runner named on the class sets that runtime up. The
 * test looks up the launcher through the package manager and marks the device capable before any
 * lifecycle call. It then walks the root view tree recursively, adding two spaces of indent per
 * level.
 */
package com.tencent.gunzdash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: runs the launcher activity that the manifest names in Robolectric, on a
 * simulated landscape device that passes the launch checks, through create, start and resume, and
 * prints the root layout's views and the message of any dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("Start failed: " + failure.getTrace());
		}
		// The exit status is 0 only when the launch test passed and 1 on any failure, so a calling
		// script can test the result.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
		Activity activity = controller.get();
		// This must come before create(), because the launch checks run while the activity is
		// created.
		Device.capable(activity);
		controller.create().start().resume().visible();

		System.out.println("Launched " + launcher.getName() + (activity.isFinishing() ? " (finishing)" : ""));
		View root = activity.findViewById(R.id.root_layout);
		if (root == null) {
			System.out.println("No root_layout on the screen");
		} else {
			print(root, "");
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			System.out.println("Dialog: none");
		} else {
			ShadowAlertDialog shadow = shadowOf(dialog);
			// A dialog built with only a title has an empty message, so the title is printed in
			// that case.
			System.out.println("Dialog: " + (shadow.getMessage().length() > 0 ? shadow.getMessage() : shadow.getTitle()));
		}
	}

	private static void print(View view, String indent) {
		// getResourceEntryName gives the short id name, such as root_layout; a view without an id
		// prints as (no id).
		String id = view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + id + " " + view.getClass().getSimpleName()
				+ " " + view.getWidth() + "x" + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}

/*
 * Runs one scripted play session rather than checking results: it starts the local game server on
 * the user URL, launches the activity, logs in, buys 60 gems, then presses back and confirms the
 * exit dialog.
 */
package com.DalveRex.Constellation.uc;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The start (see README), not part of the suite: Robolectric launches the activity; this plays the game. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test public void run() throws Exception {
		// Echoes every Android log line, including the stubs' call logs, to standard output.
		ShadowLog.stream = System.out;
		GameServer.start(UCSdkConfig.urlUser);
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		System.out.println("content view: " + activity.mUnityPlayer + ", title: " + activity.getTitle());
		activity.Login("{}");
		activity.Pay("{\"productPrice\":600,\"productName\":\"60 gems\",\"productID\":\"gems60\"}");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper tasks the exit click queued, such as closing the dialog.
		shadowOf(getMainLooper()).idle();
	}
}

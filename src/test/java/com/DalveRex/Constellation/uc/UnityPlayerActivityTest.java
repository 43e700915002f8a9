/*
 * Checks the activity that hosts the Unity view and links it to the UC game SDK. It runs under
 * Robolectric with the stubs, which log each call by tag, so the assertions read those logs.
 * Before each test, a local game server starts on the user URL, payment is reset to unpaid and the
 * activity launches. Afterwards the server stops and the game id is restored.
 */
package com.DalveRex.Constellation.uc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSDK;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private static final String PRODUCT = "{\"productPrice\":600,\"productName\":\"60 gems\",\"productID\":\"gems60\"}";
	private HttpServer server;
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before public void launch() throws Exception {
		server = GameServer.start(UCSdkConfig.urlUser);
		// The stub keeps this flag static, so it must be reset for each test.
		UCGameSDK.setPaidForTest(false);
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	@After public void stop() {
		server.stop(0);
		UCSdkConfig.gameId = 683557;
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	/**
	 * The account id the local server derives from the SDK's current sid, which the activity
	 * should pass on to Unity.
	 */
	private static String account() {
		return GameServer.accountId(UCGameSDK.defaultSDK().getSid());
	}

	@Test public void startShowsEngineAndInitialisesSdk() {
		assertEquals(UnityPlayerActivity.class.getName(),
				activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
		assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("Constellation", activity.getTitle());
		// The first SDK line is the init done at launch; game id 683557 is above 0, so init
		// answers 0.
		assertEquals("initSDK cpId=0 gameId=683557 serverId=0 PORTRAIT USE_WIDGET logoutListener=true -> 0", logs("UCGameSDK").get(0));
	}

	@Test public void loginSendsServersAccountIdAndSubmitsRole() {
		activity.Login("{}");
		List<String> sdk = logs("UCGameSDK");
		// Entries 0 and 1 are init and login; the stub makes the float button only once login has
		// set a sid.
		assertEquals(Arrays.asList("floatButton created", "floatButton at 100.0,50.0 visible=true"), sdk.subList(2, 4));
		assertTrue(logs("UnityPlayer").contains("UnitySendMessage AndroidLogic.SDKLoginSuccess(" + account() + ")"));
		assertTrue(sdk.get(4).startsWith("submitExtendData loginGameRole {\"roleId\""));
	}

	@Test public void loginWithServerUnreachableSendsNothing() {
		server.stop(0);
		activity.Login("{}");
		// With the server down no account id comes back, and the test expects only the launch
		// resume to reach Unity and the SDK log to end after init, login and the two float button
		// lines.
		assertEquals(Arrays.asList("resume"), logs("UnityPlayer"));
		assertEquals(4, logs("UCGameSDK").size());
	}

	@Test public void loginAndPayBeforeInitAnswerMinus10AndReinit() {
		UCSdkConfig.gameId = 0;
		// The game id is read when the activity initialises the SDK, so the activity is relaunched
		// after the change; init then answers -1.
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		activity.Login("{}");
		activity.Pay(PRODUCT);
		String sdk = String.join("\n", logs("UCGameSDK"));
		// Both calls are refused with -10, and each is followed by a fresh init that still uses
		// game id 0.
		assertTrue(sdk, sdk.matches("(?s).*\nlogin -> -10\ninitSDK [^\n]*gameId=0[^\n]*\npay [^\n]*-> -10\ninitSDK [^\n]*gameId=0[^\n]*"));
	}

	@Test public void payHandsOrderToSdkAndReportsPaid() {
		activity.Login("{}");
		UCGameSDK.setPaidForTest(true);
		activity.Pay(PRODUCT);
		// A price of 600 reaches the SDK as amount 6.0, and the product id travels as customInfo.
		assertTrue(logs("UCGameSDK").contains("pay roleId=" + account() + " roleName=游戏角色名 notifyUrl=" + UCSdkConfig.urlPay + " amount=6.0 customInfo=gems60 -> 0"));
		assertTrue(logs("UnityPlayer").contains("UnitySendMessage AndroidLogic.PaySuccess(支付成功)"));
	}

	@Test public void payUnpaidOrWithBadJsonSendsNothing() {
		activity.Pay(PRODUCT);
		assertTrue(logs("Unity").contains("PAY_USER_EXIT"));
		activity.Pay("{\"productPrice\":600,\"productName\":\"60 gems\"}");
		// The unpaid answer (-500) gives PAY_USER_EXIT, and the second product lacks productID, so
		// the test expects only init and the first pay in the SDK log.
		assertEquals(2, logs("UCGameSDK").size());
		assertEquals(Arrays.asList("resume"), logs("UnityPlayer"));
	}

	@Test public void logoutNoticeReinitsLogsInOrDestroysFloatButton() {
		// Clearing first makes the indexes start at these notices: -10 re-inits, -11 logs in, and
		// 0 ends with the float button destroyed.
		ShadowLog.clear();
		activity.logoutListener.callback(-10, "");
		activity.logoutListener.callback(-11, "");
		activity.logoutListener.callback(0, "");
		List<String> sdk = logs("UCGameSDK");
		assertTrue(sdk.get(0).startsWith("initSDK"));
		assertTrue(sdk.get(1).startsWith("login -> sid"));
		assertEquals("floatButton destroyed", sdk.get(sdk.size() - 1));
	}

	@Test public void backAsksToExitAndCancelKeepsPlaying() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Entry 0 is the launch init; in the stub, Cancel answers -703.
		assertEquals(Arrays.asList("exitSDK"), logs("UCGameSDK").subList(1, 2));
	}

	@Test public void lifecycleAndInputReachTheEngine() {
		ShadowLog.clear();
		controller.pause().resume();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		controller.windowFocusChanged(false);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0));
		controller.destroy();
		// Orientation 2 is landscape; each key, touch and hover event goes to injectEvent, and
		// destroy quits the engine.
		assertEquals(Arrays.asList("pause", "resume", "configurationChanged 2", "windowFocusChanged false", "injectEvent KeyEvent",
				"injectEvent KeyEvent", "injectEvent MotionEvent", "injectEvent MotionEvent", "quit"), logs("UnityPlayer"));
		assertEquals(Arrays.asList("floatButton destroyed"), logs("UCGameSDK"));
	}
}

/* Stand-in for the UC game SDK's sign-in and billing service, which no registry serves: each call is logged
 * under "UCGameSDK"; init fails for a game id under 1; pay answers unpaid (-500) unless a test sets it paid. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sdk = new UCGameSDK();
	private static boolean paid;
	private boolean initialised;
	private String sid;
	private UCOrientation orientation;
	private UCLoginFaceType loginFace;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() { return sdk; }

	/** Tests only: whether the player pays. */
	public static void setPaidForTest(boolean paidForTest) { paid = paidForTest; }

	public void setOrientation(UCOrientation orientation) { this.orientation = orientation; }

	public void setLoginUISwitch(UCLoginFaceType loginFace) { this.loginFace = loginFace; }

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) { logoutListener = listener; }

	public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo params,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
		initialised = params.getGameId() > 0;
		int code = initialised ? 0 : -1;
		Log.i(TAG, "initSDK " + params + " " + orientation + " " + loginFace + " logoutListener="
				+ (logoutListener != null) + " -> " + code);
		listener.callback(code, "init");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
		// The stub makes a sid at once with no sign-in screen, whereas the UC SDK has the player
		// sign in first.
		if (initialised) sid = UUID.randomUUID().toString();
		Log.i(TAG, "login -> " + (initialised ? "sid " + sid : -10));
		listener.callback(initialised ? 0 : -10, "login");
	}

	public String getSid() { return sid; }

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		if (listener == null) throw new UCCallbackListenerNullException();
		if (sid == null) throw new UCFloatButtonCreateException();
		Log.i(TAG, "floatButton created");
		listener.callback(0, "created");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		Log.i(TAG, "floatButton at " + x + "," + y + " visible=" + visible);
	}

	public void destoryFloatButton(Activity activity) { Log.i(TAG, "floatButton destroyed"); }

	public void submitExtendData(String type, JSONObject data) { Log.i(TAG, "submitExtendData " + type + " " + data); }

	public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
		// The stub answers at once from the test flag with no payment screen, whereas the UC SDK
		// lets the player pay through its own screens.
		int code = !initialised ? -10 : paid ? 0 : -500;
		Log.i(TAG, "pay " + payment + " -> " + code);
		listener.callback(code, code == 0 ? new OrderInfo(UUID.randomUUID().toString(), payment.getAmount(), 1, "stand-in") : null);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK");
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", (dialog, which) -> listener.callback(-702, "exit"))
				.setNegativeButton("Cancel", (dialog, which) -> listener.callback(-703, "cancel")).show();
	}
}

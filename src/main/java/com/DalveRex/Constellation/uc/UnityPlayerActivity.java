/*
 * Hosts the Unity player in an Android activity and connects it to the UC game SDK for start-up,
 * login, user lookup, payment and exit. onCreate builds the player view and then starts SDK
 * initialization. The login callback stores the session id and shows the floating button, then
 * GetUID posts that id to the user URL on a worker thread and sends the returned ID to the Unity
 * object "AndroidLogic". Pay uses that stored userID as the role ID, so it needs an earlier
 * successful login. Several SDK callbacks call ucSdkInit again, and the back key opens the SDK
 * exit flow instead of going to Unity.
 */
package com.DalveRex.Constellation.uc;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer; 
	/**
	 * Lets the anonymous listeners and runnables pass the activity to the SDK, since "this" inside
	 * them means the listener object.
	 */
	final UnityPlayerActivity me = this;
	private String sid; // 每次登录成功后都会返回登录凭证,也就是该参数
	private String userID;
	@Override protected void onCreate(Bundle bundle) {
		// Android needs requestWindowFeature before any content view is set, so it runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); super.onCreate(bundle);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer (this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// Init runs only after the player view exists; its result comes back later through the
		// callback passed to initSDK.
		ucSdkInit();
	}
	
	/**
	 * 网络请求;
	 */
	private String resultStr;
	/**
	 * Started only by GetUID on its own thread, it posts the current sid as a form field and keeps
	 * the raw reply in resultStr; GetUID reads that field only after join, so the write is always
	 * finished before the read.
	 */
	class VisitWebRunnable implements Runnable {
		@Override
		public void run() {
			resultStr = NetTool.sendPostRequest(UCSdkConfig.urlUser, "sid=" + sid, "utf-8");
		}
	}	
		//logout需要实现的方法体，登录后切换帐号等情况下会调用此方法
		UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String msg) {
				// The three checks are separate ifs on one code, so at most one of them fires; any
				// other status is only logged.
				final String tip = "游戏接收到用户退出通知。" + msg + statuscode;
				Log.e("Unity", tip);
				if (statuscode == -10) {
					// 重新初始化
					ucSdkInit();
				}
				if (statuscode == -11) {
					// 重新登录
					ucSdkLogin();
				}
				if(statuscode == 0)
				{
					//销毁悬浮球
					ucSdkDestoryFloatButton();
				}
			}
		};
		
		/** 初始化SDK */
		private void ucSdkInit() {
			// Runs from onCreate and again whenever a logout, login or pay callback reports -10,
			// so it may run many times in one session.
			try {
				// 创建初始化参数信息类
				GameParamInfo gpi = new GameParamInfo();
				gpi.setCpId(UCSdkConfig.cpId);
				gpi.setGameId(UCSdkConfig.gameId);
				gpi.setServerId(UCSdkConfig.serverId);
				gpi.setFeatureSwitch(new FeatureSwitch(true,false));
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
				//设置登陆界面布局
				UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

				// 设置登录退出的监听器
				UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);
				// A code-0 result changes no state here; every result is only logged.
				UCGameSDK.defaultSDK().initSDK(me, UCLogLevel.DEBUG,UCSdkConfig.debugMode, gpi,
						new UCCallbackListener<String>() {
							@Override
							public void callback(int code, String msg) {
								Log.e("Unity", "UCGameSDK初始化接口返回数据 msg:" + msg
										+ ",code:" + code + ",debug:"
										+ UCSdkConfig.debugMode + "\n");
								switch (code) {
								case 0: {
									
									break;
								}
								}
							}
						});
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * The JSON argument is ignored; this only starts the SDK login.
		 */
		public void Login(String json) {
			ucSdkLogin();
		}
		
		/* UC账户登录 */
		private void ucSdkLogin() {
			// runOnUiThread runs the body at once when called on the UI thread, otherwise it
			// queues it there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// 登录接口回调
						UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
							@Override
							public void callback(int code, String data) {
								Log.e("Unity", "UCGameSdk登录接口返回数据:code=" + code + ",msg="+ data);
								// The sid is fetched before GetUID because the worker thread posts
								// this field.
								if (code == 0) {
									// 登录成功，客户端记录 或 更新登录状态
									sid = UCGameSDK.defaultSDK().getSid();
									Log.e("Unity", "sid:" + sid);
									//创建悬浮球
									ucSdkCreateFloatButton();
									ucSdkShowFloatButton();
									// GetUID joins its worker thread, so this callback waits until
									// the HTTP reply arrives.
									GetUID();
								}
								if (code == -10) {
									// 重新初始化
									ucSdkInit();
								}

							}
						};
						UCGameSDK.defaultSDK().login(me, loginCallbackListener);
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		private  void GetUID() {
			Thread VisitWebThread = new Thread(new VisitWebRunnable());
			VisitWebThread.start();

			try {
				VisitWebThread.join();
				// A reply of exactly "0" leaves userID unchanged and tells Unity nothing; a reply
				// such as "12345" becomes userID, triggers SDKLoginSuccess with "12345" and
				// submits the role data.
				if (!"0".equals(resultStr)) {					
					userID =resultStr ;
					UnityPlayer.UnitySendMessage("AndroidLogic","SDKLoginSuccess",userID);
					ucSdkSubmitExtendData();
					Log.e("Unity", "uid:" + userID);
				}
			} catch (InterruptedException ex) {
				// When interrupted, userID and Unity are left unchanged.
				ex.printStackTrace();
			}
		}
		
		
		/**销毁操作**/
		private void ucSdkDestoryFloatButton() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UCGameSDK.defaultSDK().destoryFloatButton(me);
				}
			});
		}
		
		/**
		 * 创建UC悬浮按钮
		 */
		
		private void ucSdkCreateFloatButton() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 初始化UCGameSDK悬浮球
					try {
						// Create and show are both queued to the UI thread in that order, so the
						// button exists before showFloatButton runs.
						UCGameSDK.defaultSDK().createFloatButton(me,new UCCallbackListener<String>() {
							@Override
							public void callback(int statuscode, String data) {
								Log.d("Unity", "statusCode == " + statuscode
										+ "  data == " + data);
							}
						});
					} catch (UCCallbackListenerNullException e1) {
						e1.printStackTrace();
					} catch (UCFloatButtonCreateException e1) {
						e1.printStackTrace();
					}
				}
			});
		}
		/**
		 * 显示悬浮按钮
		 */
		private void ucSdkShowFloatButton() {
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						UCGameSDK.defaultSDK().showFloatButton(me, 100, 50,
								true);
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
			});
		}
		/****提交用户数据******/
		private void ucSdkSubmitExtendData()
		{
			// Sends fixed role values, with -1 for the numeric fields, under the "loginGameRole"
			// key.
			try {
				
				JSONObject jsonExData = new JSONObject();
				jsonExData.put("roleId","不存在");//角色id
				jsonExData.put("roleName","不存在");//角色名称
				jsonExData.put("roleLevel","不存在");//角色等级
				jsonExData.put("zoneId",-1);//区服id
				jsonExData.put("zoneName","不存在");//区服名称
				jsonExData.put("roleCTime",-1);//角色创建时间
				jsonExData.put("roleLevelMTime",-1);//角色升级时间
				UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);

				// Reached only when submitExtendData returns normally; any exception is caught
				// without a log.
				Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");

			} catch (Exception e) {
			}
			
		}
		
		public void Pay(String json)
		{
			try {
			JSONObject jsonObj = new JSONObject(json);	
			// productPrice must be an int, and a missing key throws JSONException, which is caught
			// below before any payment starts. The amount is price/100 in integer math, so 650
			// gives 6 and 99 gives 0.
			final int price=jsonObj.getInt("productPrice");
			final String productName=jsonObj.getString("productName");
			final String productID=jsonObj.getString("productID"); 
			
			PaymentInfo pInfo = new PaymentInfo();
			/*设置角色ID*/
			pInfo.setRoleId(userID);	
			/*设置游戏角色名*/
			pInfo.setRoleName("游戏角色名");	
			/*设置回调地址*/
			pInfo.setNotifyUrl(UCSdkConfig.urlPay);
			/*设置订单金额*/
			pInfo.setAmount(price/100);			
			/*设置透传内容*/
			pInfo.setCustomInfo(productID);					
			// productID goes along as custom info, and the payment result arrives at
			// payResultListener.
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo,payResultListener);
			}catch(JSONException e)
			{
				e.printStackTrace();
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			}
		}	
		
		/* 支付回调监听*/
		private UCCallbackListener<OrderInfo> payResultListener =new UCCallbackListener<OrderInfo>() {
			@Override
			public void callback(int stateCode, OrderInfo orderInfo) {
				// After a -10 the SDK is initialized again, but the payment is not retried.
				if(stateCode==-10){
					//没有初始化，重新初始化。
					Log.e("Unity", "NO_INIT");
					ucSdkInit();
				}			
				// Success needs a non-null orderInfo; the order details are only logged, and Unity
				// gets a fixed text.
				if(stateCode==0 && orderInfo !=null){
					String orderId=orderInfo.getOrderId();//获取订单号
					float orderAmount=orderInfo.getOrderAmount();//获取充值的游戏币数量
					int payWay=orderInfo.getPayWay();//获取充值方式
					String payWayName=orderInfo.getPayWayName();//获取充值方式名称
					Log.e("Unity", orderId+","+orderAmount + "," + payWay+"," + payWayName);
					//调用支付成功
					UnityPlayer.UnitySendMessage("AndroidLogic", "PaySuccess", "支付成功");
					
				}
				if(stateCode == -500){
					Log.e("Unity", "PAY_USER_EXIT");
				}
			}
		};
		
			/**
			 * The player quits before super.onDestroy, and the float-button removal is queued to
			 * the UI thread afterwards.
			 */
			@Override protected void onDestroy() { mUnityPlayer.quit(); super.onDestroy();
			//销毁悬浮球
			ucSdkDestoryFloatButton(); 
			}
			
			private void ucSdkExit(){
				UCGameSDK.defaultSDK().exitSDK(me, new UCCallbackListener<String>(){
					@Override
					public void callback(int code, String msg) {
						// -703 does nothing; -702 queues the float-button removal and then ends
						// the process with System.exit.
						if(-703 == code){
							// 取消退出
						}else if (-702 == code){
							// 销毁悬浮按钮
							ucSdkDestoryFloatButton();
							// 开始执行移动平台自己的退出监听
							System.exit(0);
						}
					}
					
				});
			}			
			// Pause Unity				
			@Override protected void onPause() { super.onPause(); mUnityPlayer.pause(); }			
			// Resume Unity
			@Override protected void onResume() { super.onResume(); mUnityPlayer.resume(); }
			
			// Notify Unity of the configuration change.
			@Override public void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); mUnityPlayer.configurationChanged(newConfig); }
			
			// Notify Unity of the focus change.
			@Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); mUnityPlayer.windowFocusChanged(hasFocus); }
			
			// Force event injection of multiple key events by overriding dispatchKeyEvent().
			
			@Override public boolean dispatchKeyEvent(KeyEvent event) { if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event); return super.dispatchKeyEvent(event);
			}
	 			
			/**
			 * Every key release, the back key included, goes to Unity.
			 */
			@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
			
			/**
			 * The back key starts the SDK exit flow and returns false; every other key goes to
			 * Unity, which reports whether it handled it.
			 */
			@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 点击返回键
					ucSdkExit();	
				}else{
					handled = mUnityPlayer.injectEvent(event);
				}
				return handled;
			}
			
			@Override public boolean onTouchEvent(MotionEvent event) {
	 			
				return mUnityPlayer.injectEvent(event); }
			
			/*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event);
			}
}

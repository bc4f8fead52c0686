/*
 * Bridges a Unity game to the SuperPlatform SDK. The game calls static methods for init, login,
 * logout, payment, the user centre and role-data reporting, and SDK callbacks answer through
 * Connector messages such as CBCheckUpdateFinish, CBUserLoginSuccess, CBDidLogout and CBExit. Most
 * calls run on the Android UI thread with UnityPlayer.currentActivity as context. The methods
 * share static state: isInitFinished guards init, isLogin tracks the session, and
 * ServerId/ServerName, set by CollectServerInfo, are read by CollectInfo, so CollectServerInfo
 * must run first.
 */
package com.branefen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.ewan.supersdk.open.CollectInfo;
import cn.ewan.supersdk.open.InitInfo;
import cn.ewan.supersdk.open.PayInfo;
import cn.ewan.supersdk.open.SuperCollectRoleData;
import cn.ewan.supersdk.open.SuperInitListener;
import cn.ewan.supersdk.open.SuperLogin;
import cn.ewan.supersdk.open.SuperLoginListener;
import cn.ewan.supersdk.open.SuperLogoutListener;
import cn.ewan.supersdk.open.SuperPayListener;
import cn.ewan.supersdk.open.SuperPlatform;

import com.hywx.sdkconnector.Connector;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class GameSdk {
	/**
	 * Passed to InitInfo in initSDK as app id, sign key and packet id.
	 */
	public static final String AppId = "YOUR_APP_ID";
	public static final String AppKey = "YOUR_APP_KEY";
	public static final String CpId = "YOUR_PACKET_ID";
	private static final String TAG = "JNI_EWANGameSdk";

	/**
	 * Set by the first successful init callback so that any repeated onSuccess is ignored and the
	 * launcher gets CBCheckUpdateFinish once.
	 */
	public static boolean isInitFinished = false;
	/**
	 * Set true on login or account-switch success and false once logout is requested; nothing in
	 * this class reads it.
	 */
	public static boolean isLogin = false;
	
	/**
	 * Stays empty until CollectServerInfo runs, and CollectInfo reports whatever is held at that
	 * time.
	 */
	public static String ServerId = "";
	public static String ServerName = "";

	/**
	 * sdk 初始化
	 */
	public static void initSDK() {
		   // Posts the work to the main looper so the SDK init and any failure dialog run on the
		   // UI thread, whichever thread the game calls from.
		   Handler mainHandler = new Handler(Looper.getMainLooper());  
		    mainHandler.post(new Runnable(){  
		        @Override  
		        public void run() { 
		try {
			InitInfo info = new InitInfo();
			info.setAppId(AppId);
			info.setSignKey(AppKey);
			info.setPacketid(CpId);
			SuperPlatform
					.getInstance()
					.init(UnityPlayer.currentActivity,
							info
							, new SuperInitListener() {
								@Override
								public void onSuccess() {
		 							if (!isInitFinished) {
										Log.d(TAG, "sdk init ok");
										isInitFinished = true;

										// Reports a finished update check with no update needed
										// (isSuccess 1, needUpdate 0, isForce 0), which lets the
										// launcher go on.
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("isSuccess", "1");
										map.put("needUpdate", "0");
										map.put("isForce", "0");

										Connector
												.unity3dSendMessageToLauncher(
														"CBCheckUpdateFinish",
														map);
									}
								}

								@Override
								public void onFail(String msg) {
									// Failure only shows an error dialog whose button does
									// nothing; isInitFinished stays false, so a later successful
									// init can still notify the launcher.
									AlertDialog alert = new AlertDialog.Builder(
											UnityPlayer.currentActivity)
											.setTitle("错误")
											.setMessage("sdk初始化失败")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													}).create();
									alert.show();
								}

							});
		} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		
		 });  
	}
    

	/**
	 * sdk 退出
	 */
	public static void exitSDK() {
		// Exits and destroys the SDK before telling the Unity main side with CBExit, which has no
		// payload.
		SuperPlatform.getInstance().exit(UnityPlayer.currentActivity);
		SuperPlatform.getInstance().onDestroy(UnityPlayer.currentActivity);
		Connector.unity3dSendMessageToMain("CBExit", null);
	}

	/**
	 * sdk 登录
	 */
	public static void login() {
		Log.d(TAG, "login calling...");
		// The SDK login UI is started on the UI thread; exceptions are logged only, and the game
		// gets no message.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Log.d(TAG, "miLogin...");
					SuperPlatform.getInstance().login(
							UnityPlayer.currentActivity,
							new SuperLoginListener() {
								@Override
								public void onLoginFail(String msg) {
								}

								@Override
								public void onLoginCancel() {
								}

								@Override
								public void onNoticeGameToSwitchAccount() {
									/** 通知游戏登出，并让用户重新登录 **/
									HashMap<String, String> map = new HashMap<String, String>();
									// The game is told to log out with ignoreLogin 1, then login()
									// runs again so the SDK login flow starts over for the new
									// account.
									map.put("ignoreLogin", "1");
									Connector.unity3dSendMessageToMain(
											"CBDidLogout", map);
									GameSdk.login();
								}

								@Override
								public void onLoginSuccess(SuperLogin login) {
									isLogin = true;
									HashMap<String, String> map = new HashMap<String, String>();
									// The SDK openid is sent as uid and the username as pwd, with
									// the token as is.
									map.put("uid", login.getOpenid());
									map.put("pwd", login.getUsername());
									map.put("token", login.getToken());

									Connector.unity3dSendMessageToMain(
											"CBUserLoginSuccess", map);
								}

								@Override
								public void onSwitchAccountSuccess(
										SuperLogin login) {
									/***
									 * 切换账号成功后调用，需要调用游戏的登出接口
									 */
									HashMap<String, String> map = new HashMap<String, String>();
									// On a switch the game gets CBDidLogout first, then a new map
									// with the new account's credentials, so it drops the old
									// session before taking the new one.
									map.put("ignoreLogin", "1");
									Connector.unity3dSendMessageToMain(
											"CBDidLogout", map);

									isLogin = true;

									map = new HashMap<String, String>();
									map.put("uid", login.getOpenid());
									map.put("pwd", login.getUsername());
									map.put("token", login.getToken());

									Connector.unity3dSendMessageToMain("CBUserLoginSuccess", map);

								}
							});

				} catch (Exception ex) {
					// 登录异常
					ex.printStackTrace();
					Log.e(TAG, ex.getMessage(), ex);
				}
			}
		});

	}

	/**
	 * Requests SDK logout on the UI thread; the listener may ask to exit the game, either through
	 * a confirmation dialog or directly.
	 */
	public static void logout() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Log.d(TAG, "logout");
					SuperPlatform.getInstance().logout(
							UnityPlayer.currentActivity,
							new SuperLogoutListener() {

								@Override
								public void onGamePopExitDialog() {
									 // Confirm calls exitSDK; cancel only closes the dialog.
									 AlertDialog alert = new AlertDialog.Builder(UnityPlayer.currentActivity)
									 .setTitle("退出游戏").setMessage("您确定要退出游戏吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									 public void onClick(DialogInterface
									 dialog, int which) {
										 exitSDK();
									 }
									 }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									 public void onClick(DialogInterface
									 dialog, int which) {
									 }
									 }).create();
									 alert.show();
								}

								@Override
								public void onGameExit() {
									exitSDK();
								}
							});
					// Cleared right after the logout request, without waiting for any listener
					// callback.
					isLogin = false;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * sdk 支付
	 */
	public static void pay(final String orderId, final String productName, final double productPrice) {
		// Builds PayInfo from the order id and price and opens the SDK payment on the UI thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					PayInfo payinfo = new PayInfo();
					// 订单号由 "_" 分隔为 6 段：第 1 段为服务器id，第 4 段为商品类型
					String[] orderParts = orderId.split("_");
					// An order id that does not split into exactly 6 parts is only logged, and no
					// payment starts.
					if (orderParts.length != 6) {
						Log.d(TAG, orderId + "is error;");
					} else {
						// A non-numeric fourth part throws NumberFormatException, which the catch
						// below swallows, so no payment starts.
						int type = Integer.parseInt(orderParts[3]);
						// Above 1000, type 1001 and type 1003 each use their own fixed product
						// name, and other types use productName, all with a count of 1. For
						// example, "5_a_b_1001_c_d" gives server "5" and type 1001.
						if (type > 1000) {
							if (type == 1001) {
								payinfo.setPrice((float) productPrice);
								payinfo.setServerId(orderParts[0]);
			                    payinfo.setProductName("特权卡");
			                    payinfo.setProductNumber(1);
			                    // The whole order id goes through as custom info, so the order can
			                    // be matched to its payment.
			                    payinfo.setCutsomInfo(orderId);
	 						} else if (type == 1003) {
	 							payinfo.setPrice((float) productPrice);
								payinfo.setServerId(orderParts[0]);
			                    payinfo.setProductName("至尊卡");
			                    payinfo.setProductNumber(1);
			                    payinfo.setCutsomInfo(orderId);
							} else {
								payinfo.setPrice((float) productPrice);
								payinfo.setServerId(orderParts[0]);
			                    payinfo.setProductName(productName);
			                    payinfo.setProductNumber(1);
			                    payinfo.setCutsomInfo(orderId);
							}
						} else {
							// Type 1000 or below is a currency purchase whose name is fixed.
							payinfo.setPrice((float) productPrice);
							payinfo.setServerId(orderParts[0]);
		                    payinfo.setProductName("钻石");
		                    // The count is price times 10, truncated: 6.0 gives 60 and 0.99 gives
		                    // 9.
		                    payinfo.setProductNumber((int) (productPrice * 10));
		                    payinfo.setCutsomInfo(orderId);
						}
						// The payment callbacks are empty, so no result is sent back to Unity from
						// here.
						SuperPlatform.getInstance().pay(
								UnityPlayer.currentActivity/** 上下文 */
								, payinfo/** 支付参数 */
								, new SuperPayListener() {
									@Override
									public void onComplete() {
									}

									@Override
									public void onFail(String msg) {
									}

									@Override
									public void onCancel() {
									}
								});
					}
				} catch (Exception ex) {
					// 支付异常
					ex.printStackTrace();
				}

			}
		});
	}

	/**
	 * sdk 显示用户中心
	 */
	public static void enterUserCenter() {
		// Runs on the caller's thread, unlike login, logout and pay.
		SuperPlatform.getInstance().enterPlatform(UnityPlayer.currentActivity);
	}

	/**
	 * 保存玩家选择的区服信息(serverId：服务器Id， serverName：服务器名)
	 */
	public static void CollectServerInfo(String account, String serverId, String serverName) {
		// Only stores the values; account is not used.
		GameSdk.ServerId = serverId;
		GameSdk.ServerName = serverName;
	}

	/**
	 * 创建或登陆角色（userParam1:1：创建角色  其他:登陆角色）
	 */
	public static void CollectInfo(String playerid, String playername, String playerlevel, String userParam1) {
		// A userParam1 of "1" reports role creation and anything else a role login; a null
		// userParam1, or a playerlevel that is not an integer, throws out of this method, since
		// nothing catches it.
		if (userParam1.equals("1")) {
			/**
			 * type为角色信息类型，目前支持创建角色和登陆角色信息上传
			 * serverId和serverName游戏中角色所在的服务器id和服务器名称
			 * roleId和roleName游戏中玩家的角色id和角色名称
			 * roleLevel游戏中角色的等级
			 */
			CollectInfo info = new CollectInfo(SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.createRole), ServerId, ServerName, playerid, playername, Integer.parseInt(playerlevel), "create role");
			// Sends the role data to the SDK with the stored server id and name, which are empty
			// strings if CollectServerInfo never ran.
			SuperPlatform.getInstance().collectData(UnityPlayer.currentActivity, info);
			Log.d(TAG, "createRole ServerId:" + ServerId + "  playerid;" + playerid + "  playername:" + playername + " playerlevel:" + playerlevel);

		} else {
			// Same fields as role creation, but with the loginRole type and the "login role"
			// label.
			CollectInfo info = new CollectInfo(SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.loginRole), ServerId, ServerName, playerid, playername, Integer.parseInt(playerlevel), "login role");
			SuperPlatform.getInstance().collectData(UnityPlayer.currentActivity, info);
			Log.d(TAG, "loginRole ServerId:" + ServerId + "  playerid;" + playerid + "  playername:" + playername + " playerlevel:" + playerlevel);

		}

	}
	
}

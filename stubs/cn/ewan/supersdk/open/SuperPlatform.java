/*
 * Stand-in for the platform SDK's entry point (cn.ewan.supersdk.open.SuperPlatform), a sign-in and
 * billing service that cannot be had here. Init succeeds when the app id, sign key and packet id
 * are all given. The player signs in on the platform's own screens, which do not exist here: login
 * keeps the listener, and whoever plays the player answers through getLoginListener(). Logout asks
 * the game for its exit dialog. Pay keeps the PayInfo and answers unpaid. The other calls keep what
 * they were given, for reading.
 */
package cn.ewan.supersdk.open;

import android.app.Activity;

public class SuperPlatform {
	private static SuperPlatform instance;

	private SuperLoginListener loginListener;
	private PayInfo payInfo;
	private CollectInfo collectInfo;
	private Activity exitActivity;
	private Activity destroyedActivity;
	private Activity platformActivity;

	public static synchronized SuperPlatform getInstance() {
		if (instance == null) {
			instance = new SuperPlatform();
		}
		return instance;
	}

	public void init(Activity activity, InitInfo info, SuperInitListener listener) {
		if (isEmpty(info.getAppId()) || isEmpty(info.getSignKey()) || isEmpty(info.getPacketid())) {
			listener.onFail("app id, sign key and packet id are required");
		} else {
			listener.onSuccess();
		}
	}

	public void login(Activity activity, SuperLoginListener listener) {
		loginListener = listener;
	}

	public void logout(Activity activity, SuperLogoutListener listener) {
		loginListener = null;
		listener.onGamePopExitDialog();
	}

	public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
		payInfo = info;
		listener.onFail("unpaid");
	}

	public void exit(Activity activity) {
		exitActivity = activity;
	}

	public void onDestroy(Activity activity) {
		destroyedActivity = activity;
	}

	public void enterPlatform(Activity activity) {
		platformActivity = activity;
	}

	public void collectData(Activity activity, CollectInfo info) {
		collectInfo = info;
	}

	public SuperLoginListener getLoginListener() {
		return loginListener;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public CollectInfo getCollectInfo() {
		return collectInfo;
	}

	public Activity getExitActivity() {
		return exitActivity;
	}

	public Activity getDestroyedActivity() {
		return destroyedActivity;
	}

	public Activity getPlatformActivity() {
		return platformActivity;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}

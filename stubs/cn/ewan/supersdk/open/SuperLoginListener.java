/*
 * Part of the stand-in for the platform SDK cn.ewan.supersdk.open (a sign-in and billing service
 * that cannot be had here); see SuperPlatform.
 */
package cn.ewan.supersdk.open;

public interface SuperLoginListener {
	void onLoginFail(String msg);

	void onLoginCancel();

	void onNoticeGameToSwitchAccount();

	void onLoginSuccess(SuperLogin login);

	void onSwitchAccountSuccess(SuperLogin login);
}

/*
 * Part of the stand-in for the platform SDK cn.ewan.supersdk.open (a sign-in and billing service
 * that cannot be had here); see SuperPlatform.
 */
package cn.ewan.supersdk.open;

public interface SuperInitListener {
	void onSuccess();

	void onFail(String msg);
}

/*
 * Part of the stand-in for the platform SDK cn.ewan.supersdk.open (a sign-in and billing service
 * that cannot be had here); see SuperPlatform.
 */
package cn.ewan.supersdk.open;

/** The account a player signed in with. */
public class SuperLogin {
	private final String openid;
	private final String username;
	private final String token;

	public SuperLogin(String openid, String username, String token) {
		this.openid = openid;
		this.username = username;
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}
}

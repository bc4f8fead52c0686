/*
 * Part of the stand-in for the platform SDK cn.ewan.supersdk.open (a sign-in and billing service
 * that cannot be had here); see SuperPlatform.
 */
package cn.ewan.supersdk.open;

/** The kinds of role data, and their type codes. */
public class SuperCollectRoleData {
	public static final String createRole = "createRole";
	public static final String loginRole = "loginRole";

	public static final int TYPE_CREATE_ROLE = 1;
	public static final int TYPE_LOGIN_ROLE = 2;

	public static int getCollectRoleDataType(String kind) {
		return createRole.equals(kind) ? TYPE_CREATE_ROLE : TYPE_LOGIN_ROLE;
	}
}

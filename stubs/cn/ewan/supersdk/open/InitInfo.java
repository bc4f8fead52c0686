/*
 * Part of the stand-in for the platform SDK cn.ewan.supersdk.open (a sign-in and billing service
 * that cannot be had here); see SuperPlatform.
 */
package cn.ewan.supersdk.open;

/** The game's keys for the platform's init. */
public class InitInfo {
	private String appId;
	private String signKey;
	private String packetid;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getPacketid() {
		return packetid;
	}

	public void setPacketid(String packetid) {
		this.packetid = packetid;
	}
}

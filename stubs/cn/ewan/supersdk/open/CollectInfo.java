/*
 * Part of the stand-in for the platform SDK cn.ewan.supersdk.open (a sign-in and billing service
 * that cannot be had here); see SuperPlatform.
 */
package cn.ewan.supersdk.open;

/** A role's data reported to the platform. */
public class CollectInfo {
	private final int type;
	private final String serverId;
	private final String serverName;
	private final String roleId;
	private final String roleName;
	private final int roleLevel;
	private final String extend;

	public CollectInfo(int type, String serverId, String serverName, String roleId, String roleName,
			int roleLevel, String extend) {
		this.type = type;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.extend = extend;
	}

	public int getType() {
		return type;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getExtend() {
		return extend;
	}
}

/*
 * Lazily created singleton that works out which server id to use from AccountManager's channel
 * info and stores it in preferences.
 */
package com.cw.platform.sdk;

import android.content.Context;

import com.cw.platform.model.ChannelInfo;
import com.cw.platform.util.PrefsUtil;

/**
 * 服务管理器类
 *
 */
public class ServerManager {
    private static ServerManager instance;

    private ServerManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    /**
     * 查找有效的服务器ID
     *
     * @return 服务器ID，未就绪时为"0"
     */
    public String resolveServerId(Context context) {
        // "0" is returned untouched, and nothing is saved, while the account manager reports the
        // server as not ready.
        String serverId = "0";
        if (AccountManager.getInstance(context).isServerReady()) {
            ChannelInfo channelInfo = AccountManager.getChannelInfo();
            // The channel's current server takes priority; the default id is used only when there
            // is no current server.
            if (channelInfo != null && channelInfo.getServer() != null) {
                // 使用当前服务器ID
                serverId = channelInfo.getServer().getId();
            } else {
                // 使用默认服务器ID
                serverId = AccountManager.getChannelInfo().getDefaultServerId();
            }
            // Every ready call writes the resolved id to preferences under "appserver_id",
            // overwriting the previous value.
            PrefsUtil.getInstance(context).saveString("appserver_id", String.valueOf(serverId));
        }
        return serverId;
    }
}

/*
 * Server settings that AccountManager builds from its properties. The default server id is always
 * set, while the Server stays null when server_id is empty. Server ids are fixed at construction.
 */
package com.cw.platform.model;

/**
 * 渠道的服务器信息，取自配置
 */
public class ChannelInfo {
    private Server server;
    private String defaultServerId;

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public String getDefaultServerId() {
        return defaultServerId;
    }

    public void setDefaultServerId(String defaultServerId) {
        this.defaultServerId = defaultServerId;
    }

    public static class Server {
        private final String id;

        public Server(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}

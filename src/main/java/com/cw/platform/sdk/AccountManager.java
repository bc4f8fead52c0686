/*
 * Holds SDK settings read once from assets/cw_platform.properties and stores the logged-in user in
 * preferences as JSON. The first getInstance call loads the file and builds the static
 * ChannelInfo. Every getter then returns a trimmed property, or an empty string when the key or
 * the whole file is missing. Login info is read from and written to preferences on every call
 * rather than cached, so a change only persists after saveLoginInfo.
 */
package com.cw.platform.sdk;

import android.content.Context;

import com.cw.platform.entity.LoginInfo;
import com.cw.platform.model.ChannelInfo;
import com.cw.platform.util.LogUtil;
import com.cw.platform.util.PrefsUtil;
import com.cw.platform.util.StringUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SDK配置（assets/cw_platform.properties）与登录用户
 */
public class AccountManager {
    private static final String TAG = AccountManager.class.getSimpleName();
    private static final String SETTINGS_FILE = "cw_platform.properties";
    private static final String LOGIN_INFO_KEY = "login_info";
    private static final Gson gson = new Gson();

    private static AccountManager instance;
    private static ChannelInfo channelInfo;
    private final Properties settings = new Properties();

    private AccountManager(Context context) {
        try {
            InputStream in = context.getAssets().open(SETTINGS_FILE);
            // A missing or unreadable file is only logged and leaves settings empty, so every
            // getter returns an empty string and isServerReady is false.
            settings.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            LogUtil.warn(TAG, "读取配置失败: " + SETTINGS_FILE);
        }
        channelInfo = new ChannelInfo();
        channelInfo.setDefaultServerId(get("default_server_id"));
        // A Server is created only for a non-empty server_id; otherwise getServer stays null.
        if (!StringUtil.isEmpty(get("server_id"))) {
            channelInfo.setServer(new ChannelInfo.Server(get("server_id")));
        }
    }

    /**
     * The first caller's context supplies the assets; later contexts are ignored.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    private String get(String key) {
        // Properties keeps the trailing spaces of a value, so trim is what turns "abc  " into
        // "abc"; an absent key gives an empty string.
        return settings.getProperty(key, "").trim();
    }

    public static ChannelInfo getChannelInfo() {
        // Null until getInstance has run once, because only the constructor assigns it.
        return channelInfo;
    }

    /**
     * 配置给出了默认服务器
     */
    public boolean isServerReady() {
        // True only when default_server_id is non-empty after trimming.
        return channelInfo != null && !StringUtil.isEmpty(channelInfo.getDefaultServerId());
    }

    public String getNoticeUrl() {
        return get("notice_url");
    }

    public String getNoticeTitle() {
        return get("notice_title");
    }

    public String getMessageUrl() {
        return get("message_url");
    }

    public String getPacketUrl() {
        return get("packet_url");
    }

    /**
     * 请求参数的加密密钥
     */
    public String getContentKey() {
        return get("content_key");
    }

    /**
     * 盒子App的包名，逗号分隔
     */
    public String getPacketPackages() {
        return get("packet_packages");
    }

    public String getServicePhone() {
        return get("service_phone");
    }

    public String getPayServerUrl() {
        return get("pay_server_url");
    }

    public String getPayUrl() {
        return get("pay_url");
    }

    public String getPayAppId() {
        return get("pay_app_id");
    }

    public String getPaySign() {
        return get("pay_sign");
    }

    public String getPayNotifyUrl() {
        return get("pay_notify_url");
    }

    public String getMobileUrl() {
        return get("mobile_url");
    }

    public String getMobileAppId() {
        return get("mobile_app_id");
    }

    public String getMobileSign() {
        return get("mobile_sign");
    }

    public String getMobileNotifyUrl() {
        return get("mobile_notify_url");
    }

    public String getEpayUrl() {
        return get("epay_url");
    }

    public String getEpayAppId() {
        return get("epay_app_id");
    }

    public String getEpaySign() {
        return get("epay_sign");
    }

    public String getEpayNotifyUrl() {
        return get("epay_notify_url");
    }

    public static LoginInfo getLoginInfo(Context context) {
        // With no saved JSON a fresh LoginInfo is returned, so callers see an empty id and token
        // rather than null. Each call parses a new object.
        String json = PrefsUtil.getInstance(context).getString(LOGIN_INFO_KEY, "");
        if (StringUtil.isEmpty(json)) {
            return new LoginInfo();
        }
        return gson.fromJson(json, LoginInfo.class);
    }

    public static void saveLoginInfo(Context context, LoginInfo info) {
        // Overwrites the whole stored record, so a caller should start from getLoginInfo to keep
        // the other fields.
        PrefsUtil.getInstance(context).saveString(LOGIN_INFO_KEY, gson.toJson(info));
    }
}

/*
 * Client for the pay server: every call builds form parameters and posts them on a new thread. The
 * JSON reply is parsed with Gson into the given PayResponse subclass and reported through
 * PayCallback. Balance, pay-result and submit requests go to pay_server_url plus a path, while
 * charge posts to a URL the caller supplies. Code 0 goes to onSuccess, any other code to onFail
 * with the server's message, and a request or parse exception to onFail with CODE_NETWORK and an
 * empty message.
 */
package com.cw.platform.sdk;

import android.content.Context;

import com.cw.platform.callback.PayCallback;
import com.cw.platform.entity.ChargeResponse;
import com.cw.platform.entity.EcoinPayResponse;
import com.cw.platform.entity.PayResponse;
import com.cw.platform.util.LogUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务器接口：以表单POST请求，应答为JSON，回调在请求线程上执行
 */
public class PayApi {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NETWORK = -1;
    public static final int CODE_NO_LOGIN = 101;
    private static final String TAG = PayApi.class.getSimpleName();
    private static final Gson gson = new Gson();

    /**
     * 查询账户余额
     */
    public static void queryBalance(Context context, String userId, String token, PayCallback callback) {
        // The reply is parsed as EcoinPayResponse, so onSuccess receives an object whose ecoin and
        // loginToken can be read after a cast.
        post(serverUrl(context, "balance"), userParams(userId, token), EcoinPayResponse.class, callback);
    }

    /**
     * 查询支付结果
     */
    public static void queryPayResult(Context context, String userId, String token, PayCallback callback) {
        post(serverUrl(context, "payresult"), userParams(userId, token), EcoinPayResponse.class, callback);
    }

    /**
     * 提交支付页面的支付结果
     */
    public static void submitPayResult(Context context, String userId, String token, String serverId,
            String orderNo, String result, PayCallback callback) {
        // Sends userid, token, serverid, orderno and result; the reply is read only as a plain
        // PayResponse.
        Map<String, String> params = userParams(userId, token);
        params.put("serverid", serverId);
        params.put("orderno", orderNo);
        params.put("result", result);
        post(serverUrl(context, "submit"), params, PayResponse.class, callback);
    }

    /**
     * 在支付网关下单
     */
    public static void charge(Context context, String url, Map<String, String> params, PayCallback callback) {
        post(url, params, ChargeResponse.class, callback);
    }

    private static String serverUrl(Context context, String path) {
        // Plain concatenation, so pay_server_url must already end with a separator before a path
        // such as "balance" is appended.
        return AccountManager.getInstance(context).getPayServerUrl() + path;
    }

    private static Map<String, String> userParams(String userId, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("token", token);
        return params;
    }

    private static void post(final String url, final Map<String, String> params,
            final Class<? extends PayResponse> type, final PayCallback callback) {
        new Thread() {
            @Override
            public void run() {
                PayResponse response;
                try {
                    // Any exception from the connection or from Gson lands here, so the callback
                    // gets CODE_NETWORK without detail.
                    response = gson.fromJson(request(url, params), type);
                } catch (Exception e) {
                    LogUtil.warn(TAG, "request failed: " + url + " " + e);
                    callback.onFail(CODE_NETWORK, "");
                    return;
                }
                // 回调逐个执行：PayDoneActivity的两个定时器同时读改存登录用户
                synchronized (PayApi.class) {
                    if (response.getCode() == CODE_SUCCESS) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFail(response.getCode(), response.getMsg());
                    }
                }
            }
        }.start();
    }

    private static String request(String url, Map<String, String> params) throws IOException {
        // Only values are URL-encoded, as UTF-8, and null becomes empty. For example, userid "a b"
        // and token null give "userid=a+b&token=", in HashMap iteration order rather than
        // insertion order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // setDoOutput must be set before getOutputStream, which also opens the connection. The
        // 10-second timeouts apply to connecting and to each read.
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();

        // getInputStream throws IOException for an HTTP error status, which post reports as
        // CODE_NETWORK.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; the whole body is
        // collected before it is decoded as UTF-8.
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        in.close();
        conn.disconnect();
        return body.toString("UTF-8");
    }
}

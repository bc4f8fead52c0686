/*
 * Lazily created singleton that downloads one image over HTTP and decodes it to a Bitmap. The call
 * blocks, so on Android it has to run off the main thread.
 */
package com.cw.platform.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cw.platform.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载
 */
public class RemoteImageClient {
    private static final String TAG = RemoteImageClient.class.getSimpleName();
    private static RemoteImageClient instance;

    public static synchronized RemoteImageClient getInstance() {
        if (instance == null) {
            instance = new RemoteImageClient();
        }
        return instance;
    }

    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Connecting and reading each time out after 10 seconds. Any IOException is logged and
            // turned into null, and decodeStream also returns null for data it cannot decode.
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            return bitmap;
        } catch (IOException e) {
            LogUtil.warn(TAG, "download failed: " + url);
            return null;
        }
    }
}

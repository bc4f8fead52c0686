/*
 * Keeps decoded bitmaps in a synchronized in-memory map keyed by URL and fills it in the
 * background. load answers from memory at once; otherwise it returns null and hands the work to a
 * five-thread pool. Each worker tries ImageDiskCache first and falls back to RemoteImageClient; a
 * downloaded image is written back to disk. Any hit is stored in the map and posted through a
 * Handler, so the ImageCallback runs on the thread that called load.
 */
package com.cw.platform.sdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cw.platform.callback.ImageCallback;
import com.cw.platform.net.RemoteImageClient;
import com.cw.platform.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步图片加载
 */
public class AsyncImageLoader {
    protected static final String TAG = AsyncImageLoader.class.getSimpleName();
    /**
     * Shared by the caller thread and the pool workers, so it is wrapped with
     * Collections.synchronizedMap; entries are never removed here.
     */
    private Map<String, Bitmap> memoryCache = null;
    private ExecutorService executor;
    private ImageDiskCache diskCache;
    /**
     * Static, so every AsyncImageLoader instance serialises its load calls on the same monitor.
     */
    private static final Object lock = createLockToken();

    /**
     * Returns a freshly allocated random UUID string; only the object's identity matters, because
     * it is used purely as a monitor for synchronized blocks.
     */
    public static synchronized Object createLockToken() {
        return UUID.randomUUID().toString();
    }

    /**
     * Building the ImageDiskCache here also runs its constructor, which trims the disk cache
     * before the first load.
     */
    public AsyncImageLoader() {
        memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        executor = Executors.newFixedThreadPool(5);
        diskCache = new ImageDiskCache();
    }

    /**
     * Reads memory only and never touches disk or network; returns null for an unseen URL.
     */
    public Bitmap getCachedBitmap(String photoUrl){
        Bitmap avatarBmp = null;
        if (memoryCache.get(photoUrl) != null) {
            avatarBmp = memoryCache.get(photoUrl);
        }
        return avatarBmp;
    }
    /**
     * Returns the bitmap when memory already holds it, and then no callback fires. Otherwise it
     * returns null and the callback receives the bitmap later along with imageView and id. If
     * neither disk nor network yields an image, no message is sent and the callback is never
     * called.
     */
    public Bitmap load(final ImageView imageView,final String photoUrl, final long id, final ImageCallback callback) {
        synchronized (lock){
            Bitmap avatarBmp = null;
            if (memoryCache.get(photoUrl) != null) {
                avatarBmp = memoryCache.get(photoUrl);
            }
            if (avatarBmp == null) {
                try {
                    // Created on the calling thread so that handleMessage, and with it the
                    // callback, runs on that thread's Looper; the calling thread therefore needs a
                    // Looper.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (callback != null) {
                                callback.onImageLoaded((Bitmap) msg.obj, imageView, id);
                            }
                        }
                    };

                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Disk is checked first, so a URL that has been saved once is not
                            // downloaded again.
                            Bitmap tempBmp = diskCache.readBitmap(photoUrl);
                            if (tempBmp != null) {
                                LogUtil.info(TAG, "查找到本地图片");
                                memoryCache.put(photoUrl, tempBmp);
                                Message message = handler.obtainMessage(0, tempBmp);
                                handler.sendMessage(message);
                            } else {
                                tempBmp = RemoteImageClient.getInstance().downloadBitmap(photoUrl);
                                if (tempBmp != null) {
                                    LogUtil.info(TAG, "查找到网络图片");
                                    memoryCache.put(photoUrl, tempBmp);
                                    // Saving happens after the memory put, so a later load finds
                                    // the image in memory before it ever needs the file.
                                    diskCache.saveBitmap(tempBmp, photoUrl);
                                    Message message = handler.obtainMessage(0, tempBmp);
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only reached if creating the Handler or submitting the task throws; the
                    // caller gets null and no background work is queued.
                    return null;
                }
            }
            return avatarBmp;
        }

    }
}

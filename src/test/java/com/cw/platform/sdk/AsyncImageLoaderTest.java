/*
 * Checks that AsyncImageLoader fetches a PNG from a local HTTP server, passes the bitmap, view and
 * id to the callback, keeps the bitmap in memory and writes a .cache file under the SD root. A
 * second, fresh loader must then load the same URL with the server already stopped. The callback
 * fills a shared array that the test polls.
 */
package com.cw.platform.sdk;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import com.cw.platform.TestSupport;
import com.cw.platform.callback.ImageCallback;
import com.cw.platform.util.*;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {
    /**
     * Slots are bitmap, view and id. The lambda writes the bitmap last, so polling on got[0]
     * finishes only after the view and id are already set.
     */
    Object[] got = new Object[3];
    ImageCallback callback = (b, v, id) -> {
        got[1] = v;
        got[2] = id;
        got[0] = b;
    };

    @Test
    public void loadsFromServerThenDiskThenMemory() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        // Registers shadow StatFs figures for the SD path, so free-space checks during loading see
        // room to write the cache file.
        ShadowStatFs.registerStats(sd, 100000, 50000, 50000);
        AppInfo.sdCardRoot = sd.getPath();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        AsyncImageLoader loader = new AsyncImageLoader();
        loader.load(view, url, 5L, callback);
        TestSupport.waitUntil(() -> got[0] != null);
        // Stopping the server before the second load means that load cannot be answered from the
        // network.
        server.stop(0);
        assertSame(view, got[1]);
        assertEquals(5L, got[2]);
        assertSame(got[0], loader.getCachedBitmap(url));
        // The cache file name is the URL's bytes run through ByteEncoder, plus ".cache", under
        // data/imgCache.
        assertTrue(new File(sd, "data/imgCache/" + new String(ByteEncoder.encode(url.getBytes())) + ".cache").exists());

        got[0] = null;
        new AsyncImageLoader().load(view, url, 6L, callback);
        TestSupport.waitUntil(() -> got[0] != null);
        // Id 6 shows that this callback came from the second load, not the first.
        assertEquals(6L, got[2]);
    }
}

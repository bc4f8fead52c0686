/*
 * Checks that building an ImageDiskCache trims data/imgCache under the SD root, and that
 * deleteIfExpired removes only stale files. Each trim call sets the free space, builds a cache and
 * asserts the sorted file names left behind.
 */
package com.cw.platform.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import com.cw.platform.util.AppInfo;
import java.io.*;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ImageDiskCacheTest {
    File sd, dir;

    @Before
    public void mountSd() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        AppInfo.sdCardRoot = sd.getPath();
        dir = new File(sd, "data/imgCache");
        dir.mkdirs();
    }

    /**
     * Only the constructor runs before the listing, so the constructor is what trims. At the
     * shadow's 4096-byte blocks, freeMb*256 blocks is freeMb megabytes.
     */
    ImageDiskCache trim(int freeMb, String left) {
        ShadowStatFs.registerStats(sd, 100000, freeMb * 256, freeMb * 256);
        ImageDiskCache cache = new ImageDiskCache();
        String[] names = dir.list();
        Arrays.sort(names);
        assertEquals(left, String.join(",", names));
        return cache;
    }

    void fill(long size) throws Exception {
        for (int i = 0; i < 5; i++) {
            File f = new File(dir, i + ".cache");
            try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
                r.setLength(size);
            }
            // Files 0 to 4 get fixed past times one second apart, 0 oldest, so they sort by age
            // and count as old against the current time.
            f.setLastModified(1000000000000L + i * 1000);
        }
    }

    @Test
    public void trimsOldestWhenCacheBigOrSpaceLowAndDeletesExpired() throws Exception {
        fill(1000);
        // With 100 MB free and five 1000-byte files, nothing is removed.
        ImageDiskCache cache = trim(100, "0.cache,1.cache,2.cache,3.cache,4.cache");
        new File(dir, "4.cache").setLastModified(System.currentTimeMillis());
        cache.deleteIfExpired(dir.getPath(), "0.cache");
        cache.deleteIfExpired(dir.getPath(), "4.cache");
        trim(100, "1.cache,2.cache,3.cache,4.cache");
        // Only 5 MB free: the two oldest files left, 1 and 2, go and 3 and 4 remain.
        trim(5, "3.cache,4.cache");
        // Rewrites all five files at 2,200,000 bytes each (11,000,000 in all) and resets their old
        // times. With 100 MB free, the size alone trims back to 3 and 4.
        fill(2200000);
        trim(100, "3.cache,4.cache");
    }
}

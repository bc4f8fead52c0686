/*
 * Stores bitmaps as JPEG files in an imgCache folder on external storage, with file names derived
 * from the URL. readBitmap decodes a file and refreshes its modification time on a hit. saveBitmap
 * writes a file only when free space allows and the file doesn't already exist. The constructor
 * calls trimCache, which deletes the least recently touched files once the folder holds more than
 * 10 MB or free space runs low, so modification time serves as the last-use stamp.
 */
package com.cw.platform.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.cw.platform.util.AppInfo;
import com.cw.platform.util.ByteEncoder;
import com.cw.platform.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageDiskCache {
    private static final int ONE_MEGABYTE = 1024 * 1024;
    /**
     * Free space in MB below which the constructor's trim runs even when the folder itself is
     * small.
     */
    private static final int CLEAN_TRIGGER_FREE_MB = 10;
    private static final String CACHE_FILE_SUFFIX = ".cache";
    private static final String CACHE_DIR_SUFFIX = "/data/imgCache/";
    /**
     * Seven days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in an int.
     */
    private static final long CACHE_EXPIRE_MS = 7 * 24 * 60 * 60 * 1000;
    private static final String TAG = ImageDiskCache.class.getSimpleName();
    /**
     * saveBitmap skips writing when free space is below this many MB.
     */
    private static final int MIN_FREE_SPACE_MB = 10;

    /**
     * 构造Function
     */
    public ImageDiskCache() {
        // Trimming once per instance keeps the folder bounded without checking size on every save.
        trimCache(getDirectory());
    }

    /**
     * read Bitmap
     */
    public Bitmap readBitmap(String url) {
        // The same toCacheFileName mapping is used by saveBitmap, so a URL always resolves to the
        // same file.
        String path = getDirectory()+toCacheFileName(url);
        File file = new File(path);
        if (file.exists()) {
            LogUtil.debug(TAG,"从文件里拿图片="+url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4; it drops alpha, which is acceptable
            // because saved files are JPEG anyway.
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bmp = BitmapFactory.decodeFile(path, options);
            if (bmp != null) {
                // Refreshing the modification time marks the file as recently used, so trimCache
                // deletes it later than files that are never read.
                touchFile(path);
                return bmp;
            } else {
                // A file that cannot be decoded is removed, so the next load downloads it again
                // instead of failing repeatedly.
                file.delete();
            }
        }
        return null;
    }

    /**
     * save Bitmap
     */
    public void saveBitmap(Bitmap bm,String url) {
        if (bm == null) {
            LogUtil.warn(TAG," trying to save null bitmap");
            return;
        }

        // SD空间不足
        if (MIN_FREE_SPACE_MB > getFreeSpaceMb()) {
            LogUtil.warn(TAG,"Low free space on sd, do not cache");
            return;
        }

        String filename = toCacheFileName(url);

        File file = new File(getDirectory()+filename);
        // An existing file is left unchanged, so saving the same URL twice writes it only once.
        if (!file.exists()) {
            try {
                file.createNewFile();
                // 生成图片文件
                OutputStream outStream = new FileOutputStream(file);
                // JPEG at quality 100; any alpha channel in the bitmap is lost.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                LogUtil.info(TAG,"Image saved to sd success");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogUtil.warn(TAG,"FileNotFoundException");
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.warn(TAG,"IOException");
            }
        }

    }
    private int getFreeSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks × block size, divided by 1,048,576 and truncated: 5,000 blocks of 4,096
        // bytes gives 20,480,000 bytes, 19.53 MB, reported as 19.
        double sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize()) / ONE_MEGABYTE;
        return (int) sdFreeMB;
    }
    private boolean touchFile(String path) {
        File file = new File(path);
        long newModifiedTime = System.currentTimeMillis();
        return file.setLastModified(newModifiedTime);
    }
    // 缓存过大或SD空间不足时删除最久未使用的一部分缓存文件
    private synchronized void trimCache(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // Returns when the directory is missing or unreadable (listFiles gives null) or when it is
        // empty.
        if (files == null || files.length < 1) {
            return;
        }
        int dirSize = 0;

        for (int i = 0; i < files.length; i++) {
            // Only .cache files count toward the size, but other files still count in files.length
            // below.
            if (files[i].getName().contains(CACHE_FILE_SUFFIX)) {
                dirSize += files[i].length();
            }
        }

        // Runs when cached files exceed 10 MB or the card has less than CLEAN_TRIGGER_FREE_MB
        // free.
        if (dirSize > ONE_MEGABYTE * 10 || CLEAN_TRIGGER_FREE_MB > getFreeSpaceMb()) {
            // Removes about 40% plus one: with 10 files, 0.4 × 10 + 1 = 5 slots.
            int removeCount = (int) ((0.4 * files.length) + 1);

            // Sorted oldest first, so the first removeCount entries are the ones touched least
            // recently.
            Arrays.sort(files, new FileModifiedComparator());
            LogUtil.info(TAG,"Clear some expiredcache files ");

            for (int i = 0; i < removeCount; i++) {
                // Non-cache entries among the oldest slots are skipped but still use up one of the
                // removeCount slots.
                if (files[i].getName().contains(CACHE_FILE_SUFFIX)) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Orders files by ascending lastModified; equal times compare as 0.
     */
    class FileModifiedComparator implements Comparator<File> {
        @Override
        public int compare(File first, File second) {
            return first.lastModified() > second.lastModified() ? 1 : (first.lastModified() == second.lastModified() ? 0 : -1);
        }
    }
    public void deleteIfExpired(String dirPath,String filename) {
        File file = new File(dirPath, filename);
        // Deletes when the file's age exceeds seven days. A file that doesn't exist reports
        // lastModified as 0, so it always counts as expired, and the delete simply does nothing.
        if (System.currentTimeMillis() - file.lastModified() > CACHE_EXPIRE_MS) {
            LogUtil.info(TAG,"Clear some expiredcache files ");
            file.delete();
        }
    }

    /**
     * Turns the URL's bytes into a name through ByteEncoder.encode and adds the .cache suffix that
     * trimCache looks for.
     */
    public static String toCacheFileName(String url) {
        return String.valueOf(ByteEncoder.encode(url.getBytes())) + CACHE_FILE_SUFFIX;
    }

    private String getDirectory() {
        String dir = null;
        // With no mounted card the directory is the empty string and nothing is created.
        if (!existSD()) {
           dir = "";
        } else {
            dir = AppInfo.sdCardRoot + CACHE_DIR_SUFFIX;
            // Strips the /mnt mount prefix: "/mnt/sdcard/data/imgCache/" becomes
            // "/sdcard/data/imgCache/". replace removes every occurrence of "/mnt", not only the
            // leading one.
            if (dir.substring(0, 4).equals("/mnt")) {
                dir = dir.replace("/mnt", "");
            }
            File defaultDir = new File(dir);
            if (!defaultDir.exists())
                defaultDir.mkdirs();
        }
        return dir;
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED; logs a warning otherwise.
     */
    public static boolean existSD() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            LogUtil.warn(TAG,"没有加载的SD卡");
            return false;
        }
        return true;
    }

}

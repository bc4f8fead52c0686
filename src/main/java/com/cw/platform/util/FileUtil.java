/*
 * Creates files along with their directories, deletes them, and shrinks an image into a JPEG.
 * compressImage reads only the bounds first to choose a power-of-two sample size, then decodes at
 * that size and writes the result to a file made by createFile.
 */
package com.cw.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static final int MAX_IMAGE_SIDE = 1024;
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * 创建文件（及其目录）
     */
    public static File createFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            // An existing file is left as it is; a failure is only logged, and the File is still
            // returned.
            file.createNewFile();
        } catch (IOException e) {
            LogUtil.warn(TAG, "create file failed: " + path);
        }
        return file;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * 把图片按比例缩小后存为JPEG
     */
    public static File compressImage(String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample until the longer side fits in 1024; a 3000x2000 image gives 3000/2 =
        // 1500, then 3000/4 = 750, so sample 4 and about 750x500.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);

        File file = createFile(destPath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            LogUtil.warn(TAG, "compress image failed: " + srcPath);
        }
        return file;
    }
}

/*
 * Reads a sales channel string from one of two places: the app's manifest meta-data or the first
 * line of a file on external storage. Each constant implements resolve, so a caller can walk
 * values() and stop at the first usable answer. A failed package lookup, a missing file and read
 * errors all become an SdkException that carries only the cause's message. A null result means the
 * source exists but holds no value.
 */
package com.calnolor.heepay.channel;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.calnolor.heepay.error.SdkException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Where the sales channel can be found, tried in declaration order.
 */
enum ChannelSource {
    /** The application's manifest meta-data HEEPAY_CHANNEL, as text; null when absent. */
    META_DATA {
        @Override
        String resolve(Context context) throws SdkException {
            try {
                // The GET_META_DATA flag is what fills info.metaData; without it the bundle would
                // be null and every lookup would return null.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                // aapt stores a numeric value as a number: any type is read back as text.
                Object value = metaData == null ? null : metaData.get(META_DATA_KEY);
                return value == null ? null : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                throw new SdkException(e.getMessage());
            }
        }
    },
    /** The first line of heepay/channel on external storage. */
    EXTERNAL_FILE {
        @Override
        String resolve(Context context) throws SdkException {
            // The permission check runs before any file access. The file is then resolved against
            // the external storage root, as root/heepay/channel.
            ChannelResolver.enforcePermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            File file = new File(Environment.getExternalStorageDirectory(), CHANNEL_FILE);
            if (!file.isFile()) {
                throw new SdkException("No channel file " + file);
            }
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file), "UTF-8"));
                try {
                    // Only the first line is used, and an empty file gives null. The finally block
                    // closes the reader even when reading throws.
                    return reader.readLine();
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                throw new SdkException(e.getMessage());
            }
        }
    };

    static final String META_DATA_KEY = "HEEPAY_CHANNEL";
    static final String CHANNEL_FILE = "heepay/channel";

    abstract String resolve(Context context) throws SdkException;
}

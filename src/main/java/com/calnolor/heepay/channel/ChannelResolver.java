/*
 * Resolves a channel string by asking each ChannelSource, in enum order, until one returns a
 * non-null value, and caches that value in a static field shared by all callers. Double-checked
 * locking keeps the fast path lock-free: a cached value is returned without synchronizing. Passing
 * reset clears the cache first. If no source yields a value, resolveChannel throws SdkException.
 */
package com.calnolor.heepay.channel;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calnolor.heepay.error.SdkException;

public class ChannelResolver {
    /**
     * Volatile so that a value written inside the synchronized block is seen by threads reading it
     * on the unlocked fast path.
     */
    private static volatile String cachedChannel;

    public static String resolveChannel(Context context, boolean reset)
            throws SdkException {
        // The cache is cleared outside the lock, so a concurrent reader may still return the old
        // value it already read.
        if (reset) cachedChannel = null;
        String channel = cachedChannel;

        if (channel == null) {
            synchronized (ChannelResolver.class) {
                // Read again under the lock: a thread that waited here gets the value another
                // thread just cached instead of resolving again.
                channel = cachedChannel;
                if (channel == null) {
                    // Try each source in turn until one yields a value
                    for (ChannelSource source : ChannelSource.values()) {
                        try {
                            cachedChannel = channel = source.resolve(context);
                        } catch (SdkException ex) {
                            // A source that throws is skipped and the next one is tried; the cache
                            // keeps whatever it held before.
                            continue;
                        }

                        if (channel != null) {
                            break;
                        }
                    }
                }
            }

            // Reached only when every source threw or returned null.
            if (channel == null)
                throw new SdkException();
        }

        return channel;
    }

    /**
     * Checks the calling app's own package and throws an unchecked exception rather than returning
     * a flag.
     */
    static void enforcePermission(Context context, String permission) {
        if (context.getPackageManager().checkPermission(permission, context.getPackageName())
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }
}

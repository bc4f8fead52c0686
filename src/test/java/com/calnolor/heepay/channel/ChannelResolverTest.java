/*
 * Robolectric tests for ChannelResolver.resolveChannel, which answers from a cached channel, from
 * the manifest meta-data HEEPAY_CHANNEL, or from the first line of heepay/channel on external
 * storage. The tests expect meta-data to win over the file, the cached result to be returned until
 * the boolean argument is true, and SdkException when no source has a channel.
 */
package com.calnolor.heepay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.calnolor.heepay.error.SdkException;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelResolverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File file = new File(Environment.getExternalStorageDirectory(), "heepay/channel");

    @Before
    @After
    public void reset() throws Exception {
        // Clearing the private static cache through reflection, before and after each test, keeps
        // a channel resolved in one test from leaking into the next.
        Field cache = ChannelResolver.class.getDeclaredField("cachedChannel");
        cache.setAccessible(true);
        cache.set(null, null);
        // Removing the meta-data and deleting the file means every test starts with no source at
        // all.
        setMetaData((String) null);
        file.delete();
    }

    /** Sets the application's manifest meta-data HEEPAY_CHANNEL (null: none). */
    private void setMetaData(String channel) {
        Bundle metaData = new Bundle();
        metaData.putString("HEEPAY_CHANNEL", channel);
        // A null channel removes the whole bundle instead of storing a null value, so the key is
        // truly absent.
        setMetaData(channel == null ? null : metaData);
    }

    private void setMetaData(Bundle metaData) {
        // Changes the package info Robolectric's package manager holds for this app, so later
        // lookups of its application meta-data see the new bundle.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    private void writeFile(String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void resolvesTheChannelFromMetaData() throws Exception {
        setMetaData("meta-7");
        assertEquals("meta-7", ChannelResolver.resolveChannel(context, false));
        assertEquals("meta-7", ChannelResolver.resolveChannel(context, false));

        // android:value="10086" is stored by aapt as an integer.
        Bundle numeric = new Bundle();
        numeric.putInt("HEEPAY_CHANNEL", 10086);
        setMetaData(numeric);
        // The integer value comes back as its decimal string.
        assertEquals("10086", ChannelResolver.resolveChannel(context, true));
    }

    @Test
    public void triesMetaDataThenTheFileAndCachesTheResult() throws Exception {
        setMetaData("meta-7");
        // Only the first line, without its newline, is expected back.
        writeFile("file-3\nsecond line\n");
        // With both sources present, meta-data is chosen.
        assertEquals("meta-7", ChannelResolver.resolveChannel(context, false));

        setMetaData((String) null);
        // With meta-data removed, false still returns the cached meta-7.
        assertEquals("cached", "meta-7", ChannelResolver.resolveChannel(context, false));

        // reset asks the sources again. The file source passes enforcePermission:
        // READ_EXTERNAL_STORAGE is declared in the manifest.
        assertEquals("file-3", ChannelResolver.resolveChannel(context, true));

        // Clears the cache, the meta-data and the file, so no source can supply a channel.
        reset();
        try {
            ChannelResolver.resolveChannel(context, false);
            fail("no channel anywhere");
        } catch (SdkException expected) {
        }
    }
}

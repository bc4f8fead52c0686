/*
 * Checks ServerManager.resolveServerId against the ChannelInfo from AccountManager. It returns the
 * default server id when no current server is set, "0" when the default is empty, and the current
 * server's id when one is set. Each result is also saved under "appserver_id". @After puts back
 * the default id and server that the tests change.
 */
package com.cw.platform.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.cw.platform.model.ChannelInfo;
import com.cw.platform.util.PrefsUtil;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {
    Context ctx = RuntimeEnvironment.getApplication();
    ChannelInfo info = AccountManager.getInstance(ctx).getChannelInfo();
    String def = info.getDefaultServerId();
    ChannelInfo.Server server = info.getServer();

    @After
    public void restore() {
        info.setDefaultServerId(def);
        info.setServer(server);
    }

    void check(String id) {
        assertEquals(id, ServerManager.getInstance().resolveServerId(ctx));
        assertEquals(id, PrefsUtil.getInstance(ctx).getString("appserver_id", "0"));
    }

    @Test
    public void defaultServerIdIsResolvedAndSaved() {
        // "1" is the default server id in the loaded channel settings.
        check("1");
    }

    @Test
    public void noServerGivesZeroAndCurrentServerWins() {
        info.setDefaultServerId("");
        check("0");
        info.setDefaultServerId("2");
        // A current server "7" takes precedence over the default "2".
        info.setServer(new ChannelInfo.Server("7"));
        check("7");
    }
}

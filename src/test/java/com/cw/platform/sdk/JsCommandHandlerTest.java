/*
 * Drives JsCommandHandler.handleJsCall from a real NoticeActivity. With the box package installed,
 * jump commands start its SplashActivity in a new task, carrying the parsed parameter as an extra.
 * Without it, the status reports false, a jump returns null and starts nothing, and installApp
 * copies the bundled APK into app files and opens it with a package-archive view intent.
 */
package com.cw.platform.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageInfo;
import com.cw.platform.activity.NoticeActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class JsCommandHandlerTest {
    Activity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
    /**
     * The box is the first entry of the comma-separated packet package list.
     */
    String box = AccountManager.getInstance(activity).getPacketPackages().split(",")[0];

    String call(String comm, String param) {
        return JsCommandHandler.handleJsCall(activity, comm, param);
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads and consumes the next started intent, then checks its target component, its NEW_TASK
     * flag and one string extra.
     */
    void assertJump(String key, String value) {
        Intent i = started();
        assertEquals(new ComponentName(box, "com.cw.gamebox.ui.SplashActivity"), i.getComponent());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(value, i.getStringExtra(key));
    }

    @Test
    public void jumpsIntoInstalledBoxApp() {
        PackageInfo p = new PackageInfo();
        p.packageName = box;
        // Registers the box in the shadow PackageManager, so getAppStatus reports it as installed.
        shadowOf(activity.getPackageManager()).installPackage(p);
        assertEquals("{\"isInstalled\":\"true\"}", call("getAppStatus", ""));
        call("jumpToGiftPackInfoActivity", "{giftpackID:12}");
        assertJump(JsCommandHandler.TO_GIFT_PACK_INFO_KEY, "12");
        call("jumpToTicketInfoActivity", "{appID:3,ticketID:4}");
        assertJump(JsCommandHandler.TO_TICKET_INFO_KEY, "3,4");
        call("jumpToWebActivity", "p");
        assertJump(JsCommandHandler.TO_WEB_ACTIVITY_KEY, "p");
    }

    @Test
    public void withoutBoxInstallsItAndEmptyJumpStartsNothing() throws Exception {
        assertEquals("{\"isInstalled\":\"false\"}", call("getAppStatus", ""));
        assertEquals("3.3.0", call("getSdkVersionName", ""));
        // An empty parameter with no box installed returns null and must not start any activity.
        assertNull(call("jumpToGameInfoActivity", ""));
        assertNull(started());
        call("installApp", "");
        File apk = new File(activity.getFilesDir(), "demosdk/DemoApp.apk"); // not on shared storage
        // The copied file's length must equal the byte count that available() reports for the
        // asset.
        assertEquals(activity.getAssets().open("demosdk/DemoApp.apk").available(), apk.length());
        Intent i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals("file://" + apk.getAbsolutePath(), i.getDataString());
    }
}

/*
 * Helpers shared by the activity tests: they sign in a user, start the local pay server at the URL
 * the settings give, and poll a condition while running the main looper.
 */
package com.cw.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cw.platform.entity.LoginInfo;
import com.cw.platform.sdk.AccountManager;

import java.util.concurrent.Callable;

import payserver.PayServer;

/** What the tests of several parts share. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Saves a signed-in user through AccountManager, as the SDK's sign-in leaves it. */
    public static LoginInfo signIn(Context context, String userId, String token) {
        LoginInfo user = new LoginInfo();
        user.setUserId(userId);
        user.setToken(token);
        AccountManager.saveLoginInfo(context, user);
        return user;
    }

    /** Starts the pay-server stand-in where the settings point PayApi. */
    public static void startPayServer(Context context) throws Exception {
        PayServer.start(AccountManager.getInstance(context).getPayServerUrl());
    }

    /** Runs the main looper until the condition holds (answers come on PayApi's worker threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 1000 rounds with a 10 ms sleep give roughly the 10 s that the failure message names.
        // Each round idles the main looper before reading the condition, so callbacks that worker
        // threads posted there have run by then.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in 10 s");
    }
}

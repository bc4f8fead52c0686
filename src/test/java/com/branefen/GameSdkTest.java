/*
 * Robolectric tests that drive the static GameSdk bridge and check two outputs: the messages sent
 * to UnityPlayer, read back as text by received, and the calls recorded on the SuperPlatform
 * singleton. Each test resets GameSdk's static flags and the message list and makes a fresh
 * Activity Unity's current activity, so no state carries over from another test.
 */
package com.branefen;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.ewan.supersdk.open.*;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    private final SuperPlatform platform = SuperPlatform.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        GameSdk.isInitFinished = false;
        GameSdk.isLogin = false;
        GameSdk.ServerId = "";
        GameSdk.ServerName = "";
        UnityPlayer.messages.clear();
        activity = UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What Unity received, as "object method {sorted payload}". */
    private static List<String> received() {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            // Parsing the payload into a TreeMap sorts its keys, so the expected strings do not
            // depend on JSON key order.
            out.add(m[0] + " " + m[1] + " " + new Gson().fromJson(m[2], TreeMap.class));
        }
        // Clearing makes each call return only the messages sent since the previous call, which
        // lets one test check several steps in turn.
        UnityPlayer.messages.clear();
        return out;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as posted callbacks or click handlers,
        // before the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String pay(String orderId, String name, double price) {
        GameSdk.pay(orderId, name, price);
        PayInfo p = platform.getPayInfo();
        // Summarizes the PayInfo the platform last received as server, product, quantity, price
        // and custom info.
        return p.getServerId() + " " + p.getProductName() + " x" + p.getProductNumber() + " "
                + p.getPrice() + " " + p.getCutsomInfo();
    }

    @Test
    public void initSdkTellsTheLauncherOnceEvenWhenInitSucceedsTwice() {
        GameSdk.initSDK();
        GameSdk.initSDK();
        idle();
        // A second successful init still produces only one launcher message.
        assertEquals(asList("Launcher CBCheckUpdateFinish {isForce=0, isSuccess=1, needUpdate=0}"), received());
    }

    @Test
    public void loginPassesTheSignedInAccountAndSwitches() {
        GameSdk.login();
        SuperLoginListener player = platform.getLoginListener();
        // SuperLogin's three values come out as uid, pwd and token, in that order.
        player.onLoginSuccess(new SuperLogin("o1", "u1", "t1"));
        assertEquals(asList("Main CBUserLoginSuccess {pwd=u1, token=t1, uid=o1}"), received());
        assertTrue(GameSdk.isLogin);

        player.onSwitchAccountSuccess(new SuperLogin("o2", "u2", "t2"));
        // A switch is reported as a logout with ignoreLogin=1, followed by the new login.
        assertEquals(asList("Main CBDidLogout {ignoreLogin=1}",
                "Main CBUserLoginSuccess {pwd=u2, token=t2, uid=o2}"), received());

        player.onNoticeGameToSwitchAccount();
        assertEquals(asList("Main CBDidLogout {ignoreLogin=1}"), received());
        // The switch notice also registers a new login listener with the platform.
        assertNotSame(player, platform.getLoginListener());
    }

    @Test
    public void logoutExitDialogConfirmExitsTheSdk() {
        GameSdk.logout();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming passes the current activity to both the platform's exit call and its destroy
        // call.
        assertSame(activity, platform.getExitActivity());
        assertSame(activity, platform.getDestroyedActivity());
        assertEquals(asList("Main CBExit {}"), received());
    }

    @Test
    public void payHandsThePlatformTheDiamondPurchase() {
        // The order id splits on underscores: the first field 12 becomes the server id, the fourth
        // field 6 marks diamonds, quantity is price times ten (6.0 gives 60), and the whole id is
        // the custom info.
        assertEquals("12 钻石 x60 6.0 12_a_b_6_c_d", pay("12_a_b_6_c_d", "x", 6.0));
    }

    @Test
    public void payNamesTheProductByOrderType() {
        // Type codes 1001, 1003 and 1002 give named cards with quantity 1, and the name argument x
        // is ignored; code 1000 is diamonds again, with 0.99 giving 9.
        assertEquals("3 特权卡 x1 30.0 3_a_b_1001_c_d", pay("3_a_b_1001_c_d", "x", 30));
        assertEquals("4 至尊卡 x1 98.0 4_a_b_1003_c_d", pay("4_a_b_1003_c_d", "x", 98));
        assertEquals("5 月卡 x1 25.0 5_a_b_1002_c_d", pay("5_a_b_1002_c_d", "月卡", 25));
        assertEquals("6 钻石 x9 0.99 6_a_b_1000_c_d", pay("6_a_b_1000_c_d", "x", 0.99));
        PayInfo last = platform.getPayInfo();
        // An id with only five fields leaves the previous PayInfo in place.
        GameSdk.pay("7_a_b_1001_c", "x", 30);
        assertSame(last, platform.getPayInfo());
    }

    @Test
    public void enterUserCenterOpensThePlatform() {
        GameSdk.enterUserCenter();
        assertSame(activity, platform.getPlatformActivity());
    }

    @Test
    public void collectInfoReportsCreateThenLoginRole() {
        GameSdk.CollectServerInfo("acc", "s9", "九区");
        // The server fields come from the earlier CollectServerInfo call; a last argument of "1"
        // reports a created role.
        GameSdk.CollectInfo("r1", "Hero", "12", "1");
        CollectInfo c = platform.getCollectInfo();
        assertEquals(SuperCollectRoleData.TYPE_CREATE_ROLE + " s9 九区 r1 Hero 12", c.getType() + " "
                + c.getServerId() + " " + c.getServerName() + " " + c.getRoleId() + " " + c.getRoleName()
                + " " + c.getRoleLevel());
        GameSdk.CollectInfo("r1", "Hero", "13", "0");
        // A last argument of "0" reports a role login instead.
        assertEquals(SuperCollectRoleData.TYPE_LOGIN_ROLE, platform.getCollectInfo().getType());
    }
}

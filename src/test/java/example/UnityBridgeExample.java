/*
 * Plays Unity's side against GameSdk: init, login, pay, then server and role reports. It then
 * prints every message the UnityPlayer stub recorded and the PayInfo the SuperPlatform stub kept.
 * The stub login only stores the listener, so the test itself answers as the player, and the stub
 * pay keeps the PayInfo and replies "unpaid".
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.ewan.supersdk.open.PayInfo;
import cn.ewan.supersdk.open.SuperLogin;
import cn.ewan.supersdk.open.SuperPlatform;

import com.branefen.GameSdk;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays Unity's part: calls the bridge as the game does and prints what Unity received. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeExample {

    @Test
    public void run() {
        // Set before the first GameSdk call, so the bridge has an activity to hand the platform.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        GameSdk.initSDK();
        // Drains the main looper so the posted init work finishes before login.
        shadowOf(Looper.getMainLooper()).idle(); // init runs on the main looper

        GameSdk.login();
        // The player signs in on the platform's screens; here we answer as the player.
        SuperPlatform.getInstance().getLoginListener()
                .onLoginSuccess(new SuperLogin("openid-42", "player42", "token-abc"));

        GameSdk.pay("7_1234_5_1000_6_8", "diamonds", 6.0);
        GameSdk.CollectServerInfo("player42", "7", "Server 7");
        GameSdk.CollectInfo("role-1", "Hero", "12", "1");

        for (String[] m : UnityPlayer.messages) {
            System.out.println("Unity " + m[0] + "." + m[1] + " " + m[2]);
        }
        // The PayInfo the stub kept from the last pay call, printed to show how GameSdk filled it
        // from its arguments.
        PayInfo p = SuperPlatform.getInstance().getPayInfo();
        System.out.println("PayInfo server=" + p.getServerId() + " product=" + p.getProductName()
                + " x" + p.getProductNumber() + " price=" + p.getPrice() + " custom=" + p.getCutsomInfo());
    }
}

/*
 * Runs the pay flow the way a game would and prints the outcome instead of asserting. It starts
 * PayServer at the SDK's pay server URL, saves a signed-in user, and sets the amount and result
 * listener. It then opens PayCenterActivity, picks the "cmcc" pay type, fills the card fields and
 * taps pay. Finally it waits for the activity that the charge reply starts, opens PayDoneActivity
 * with that intent and confirms.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cw.platform.TestSupport;
import com.cw.platform.activity.PayCenterActivity;
import com.cw.platform.activity.PayDoneActivity;
import com.cw.platform.entity.LoginInfo;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.util.AppInfo;
import com.cw.platform.util.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payserver.PayServer;

/** Plays the game's part in the pay flow: hands the SDK a signed-in user, the amount and a listener. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowExample {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // PayServer.start returns at once if a server already runs, so repeated runs in one JVM
        // share it.
        PayServer.start(AccountManager.getInstance(app).getPayServerUrl());

        // What the game's sign-in leaves for the SDK.
        LoginInfo user = new LoginInfo();
        user.setUserId("player42");
        user.setToken("token-abc");
        // PayServer answers any call that lacks a userid and token with code 101, so the user is
        // saved before the pay screen is built.
        AccountManager.saveLoginInfo(app, user);
        AppInfo.payAmount = 10;
        CwPlatform.getInstance().setPayResultListener(new CwCallbackListener() {
            public void callback(int code) {
                System.out.println("pay result " + code);
            }
        });

        final Activity center = Robolectric.buildActivity(PayCenterActivity.class).setup().get();
        ListView list = (ListView) center.findViewById(ResourceIds.id.payTypeList);
        // Each row's view is built through the adapter, with no recycled view, just to read its
        // text. If no row reads "cmcc", nothing is selected.
        for (int row = 0; row < list.getCount(); row++) {
            TextView shown = (TextView) list.getAdapter().getView(row, null, list);
            if ("cmcc".equals(shown.getText().toString())) {
                // "cmcc" is among PayServer's phone-card types, so the charge reply names channel
                // 3.
                list.performItemClick(shown, row, row);
            }
        }
        ((EditText) center.findViewById(ResourceIds.id.cardNumber)).setText("1234567890");
        ((EditText) center.findViewById(ResourceIds.id.cardPassword)).setText("0987654321");
        center.findViewById(ResourceIds.id.payBtn).performClick();

        final Intent[] next = new Intent[1];
        // The intent is stored inside the condition because getNextStartedActivity removes it from
        // the shadow's queue. The charge reply arrives asynchronously, hence the polling.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(center).getNextStartedActivity()) != null);
        System.out.println("charge answered: open " + next[0].getComponent().getClassName());
        // Builds PayDoneActivity with the intent the charge started, so it receives that intent's
        // extras.
        Activity done = Robolectric.buildActivity(PayDoneActivity.class, next[0]).setup().get();
        System.out.println("screen " + done.getClass().getSimpleName() + ": "
                + ((TextView) done.findViewById(ResourceIds.id.tipTv)).getText());
        done.findViewById(ResourceIds.id.confirmBtn).performClick();
    }
}

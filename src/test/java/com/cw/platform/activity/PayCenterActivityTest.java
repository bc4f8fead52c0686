/*
 * Tests the pay center against the local pay server: the balance shown on opening, charging by
 * card or through Mo9PayActivity, toasts for a refused charge or a missing server, and how
 * changing the selected type keeps or clears card fields. Its static open, pay and tap helpers are
 * shared with the other pay center tests.
 */
package com.cw.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cw.platform.TestSupport;
import com.cw.platform.model.PayType;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.util.ResourceIds;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayCenterActivityTest {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server before every opening and signs in only when user is not null. The activity
     * gets an explicit intent for its class.
     */
    static <T extends Activity> T open(Class<T> c, String user, String token) throws Exception {
        TestSupport.startPayServer(app());
        if (user != null) {
            TestSupport.signIn(app(), user, token);
        }
        return Robolectric.buildActivity(c, new Intent(app(), c)).setup().get();
    }

    /**
     * Taps pay and waits, running the main looper, until an activity is started. The one-slot
     * array lets the lambda hand back the intent.
     */
    static Intent pay(Activity a) throws Exception {
        a.findViewById(ResourceIds.id.payBtn).performClick();
        Intent[] i = new Intent[1];
        TestSupport.waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Taps the row of the type. */
    static void tap(PayCenterBaseActivity a, PayType t) {
        // Clicks every row whose type matches, not only the first.
        for (int row = 0; row < a.payAdapter.getCount(); row++) {
            if (a.payAdapter.getPayType(row) == t) {
                a.listView.performItemClick(null, row, 0);
            }
        }
    }

    /**
     * Some tests stop the server, so it is started again after each test.
     */
    @After
    public void restartServer() throws Exception {
        TestSupport.startPayServer(app());
    }

    @Test
    public void opensWithBalanceAndPaysByChannel() throws Exception {
        PayServer.setEcoin("u1", 300);
        PayCenterActivity a = open(PayCenterActivity.class, "u1", "t1");
        assertEquals(PayType.values().length, a.listView.getAdapter().getCount());
        TestSupport.waitUntil(() -> a.payBalanceContainer.getVisibility() == View.VISIBLE);
        assertEquals("300", a.payBalanceValue.getText().toString());
        // Opening replaces the token that sign-in saved.
        assertNotEquals("t1", AccountManager.getLoginInfo(app()).getToken());

        tap(a, PayType.cmcc);
        assertEquals("cmcc", a.payData.get("paytype"));
        assertEquals(View.VISIBLE, a.cardLayout.getVisibility());
        a.cardNumberEt.setText("123");
        a.cardPasswordEt.setText("456");
        assertEquals(PayDoneActivity.class.getName(), pay(a).getComponent().getClassName());
        assertEquals("456", a.payData.get("cardpwd"));

        // Non-card types go to Mo9PayActivity with page and callback URLs on the server and the
        // GET method. The query begins with the order number and the type.
        tap(a, PayType.alipay);
        Intent i = pay(a);
        String base = AccountManager.getInstance(app()).getPayServerUrl();
        assertEquals(Mo9PayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(base + "page", i.getStringExtra(Mo9PayActivity.URL_KEY));
        assertEquals(base + "callback", i.getStringExtra(Mo9PayActivity.CALLBACK_KEY));
        assertEquals("get", i.getStringExtra(Mo9PayActivity.METHOD_KEY));
        assertTrue(i.getStringExtra(Mo9PayActivity.PARAM_KEY).startsWith("orderno="
                + i.getStringExtra(Mo9PayActivity.ORDER_NO_KEY) + "&paytype=alipay&"));
    }

    @Test
    public void refusedChargeShowsServerMessageElseCodeString() throws Exception {
        // An empty token gets a refusal whose server message is shown as a toast, and the latest
        // dialog is closed again. With the server stopped, the toast falls back to the network
        // error string.
        PayCenterActivity a = open(PayCenterActivity.class, "u1", "");
        a.findViewById(ResourceIds.id.payBtn).performClick();
        TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PayServer.stop();
        a.findViewById(ResourceIds.id.payBtn).performClick();
        String net = a.getString(ResourceIds.string.errorNetwork);
        TestSupport.waitUntil(() -> net.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selectionKeepsOrClearsCardDataAndPayData() throws Exception {
        PayCenterActivity a = open(PayCenterActivity.class, "u1", "t1");
        tap(a, PayType.cmcc);
        a.cardNumberEt.setText("11");
        // Moving from one card type to another keeps the typed card number in payData. Tapping the
        // selected type again and then manualcharge leaves the same payData map, while ctcc clears
        // the number in both payData and the field.
        tap(a, PayType.jcard);
        assertEquals("11", a.payData.get("cardno"));
        Map<String, String> jcard = a.payData;
        tap(a, PayType.jcard);
        tap(a, PayType.manualcharge);
        assertEquals(PayType.manualcharge, a.payType);
        assertSame(jcard, a.payData);
        tap(a, PayType.ctcc);
        assertEquals("", a.payData.get("cardno"));
        assertEquals("", a.cardNumberEt.getText().toString());
    }
}

/*
 * Tests the pay center without a preselected type. Card types charge and end on PayDoneActivity
 * with the balance saved, and each gateway type sends the app id of its group. A charge that meets
 * no server shows an unknown error toast.
 */
package com.cw.platform.activity;

import static com.cw.platform.activity.PayCenterActivityTest.*;
import static org.junit.Assert.*;

import android.view.View;

import com.cw.platform.TestSupport;
import com.cw.platform.model.PayType;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.util.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayCenterWithNoSelectActivityTest {

    @After
    public void restartServer() throws Exception {
        TestSupport.startPayServer(app());
    }

    /**
     * Returns everything from after appid= (6 characters) to the end of the query, so appid must
     * be the last parameter.
     */
    String appIdSent(PayCenterWithNoSelectActivity a, PayType t) throws Exception {
        tap(a, t);
        String param = pay(a).getStringExtra(Mo9PayActivity.PARAM_KEY);
        return param.substring(param.indexOf("appid=") + 6);
    }

    @Test
    public void paysAtTheGatewayOfTheTypeGroup() throws Exception {
        PayCenterWithNoSelectActivity a = open(PayCenterWithNoSelectActivity.class, "u3", "t3");
        PayServer.setEcoin("u3", 7);
        tap(a, PayType.cmcc);
        assertEquals(PayType.cmcc, a.payType);
        assertEquals(View.VISIBLE, a.cardLayout.getVisibility());
        assertEquals(PayDoneActivity.class.getName(), pay(a).getComponent().getClassName());
        // The balance set on the server after opening reaches the saved login info.
        assertEquals(7, AccountManager.getLoginInfo(app()).getBalance());

        AccountManager s = AccountManager.getInstance(app());
        assertEquals(s.getPayAppId(), appIdSent(a, PayType.mo9));
        assertEquals(s.getEpayAppId(), appIdSent(a, PayType.epay));
    }

    @Test
    public void refusedChargeWithoutMessageShowsUnknownError() throws Exception {
        PayCenterWithNoSelectActivity a = open(PayCenterWithNoSelectActivity.class, "u4", "t4");
        PayServer.setEcoin("u4", 3);
        a.findViewById(ResourceIds.id.payBtn).performClick();
        // Polls for up to about 10 s until the opening balance of 3 is saved, before the server is
        // stopped.
        for (int i = 0; i < 1000 && AccountManager.getLoginInfo(app()).getBalance() != 3; i++) {
            Thread.sleep(10);
        }
        PayServer.stop(); // the balance came; the charge meets no server
        TestSupport.waitUntil(() -> "未知错误.".equals(ShadowToast.getTextOfLatestToast()));
    }
}

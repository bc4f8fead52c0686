/*
 * Checks that the e-pay center records the tapped type in payContent and routes the charge by
 * channel: a card type ends on PayDoneActivity, and the others open Mo9PayActivity with the type
 * in its query. It reuses open, tap and pay from PayCenterActivityTest.
 */
package com.cw.platform.activity;

import static com.cw.platform.activity.PayCenterActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.cw.platform.model.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpayCenterActivityTest {

    @Test
    public void selectsTypeAndRoutesChargeByChannel() throws Exception {
        EpayCenterActivity a = open(EpayCenterActivity.class, "u2", "t2");
        tap(a, PayType.whcmcc);
        assertEquals(PayType.whcmcc, a.selectedPayType);
        assertEquals("whcmcc", a.payContent.get("paytype"));
        a.cardNumberEt.setText("9");
        assertEquals(PayDoneActivity.class.getName(), pay(a).getComponent().getClassName());
        assertEquals("9", a.payContent.get("cardno"));

        tap(a, PayType.whalipay);
        Intent i = pay(a);
        assertEquals(Mo9PayActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra(Mo9PayActivity.PARAM_KEY).contains("&paytype=whalipay&"));

        // Every row is a type that this center's list handler takes: the last one is charged too.
        int last = a.payAdapter.getCount() - 1;
        a.listView.performItemClick(null, last, 0);
        // The row's view is a TextView showing the type as it is sent, so the row's text must
        // appear between &paytype= and & in the query.
        CharSequence shown = ((TextView) a.payAdapter.getView(last, null, a.listView)).getText();
        assertTrue(pay(a).getStringExtra(Mo9PayActivity.PARAM_KEY).contains("&paytype=" + shown + "&"));
    }
}

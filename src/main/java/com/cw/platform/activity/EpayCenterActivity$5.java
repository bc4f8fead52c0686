/*
 * Handles the result of a pay request for the activity. On success, only a ChargeResponse is acted
 * on: its channel value is turned into a ChannelType. Yeepay and whyeepay are then passed to
 * payWithYeepay and shenzhoufu to payWithShenzhoufu. Any other channel or response type does
 * nothing. On failure, the loading indicator is hidden and an error message is shown.
 */
package com.cw.platform.activity;

import com.cw.platform.callback.PayCallback;
import com.cw.platform.entity.ChargeResponse;
import com.cw.platform.entity.PayResponse;
import com.cw.platform.model.ChannelType;
import com.cw.platform.util.ErrorUtil;
import com.cw.platform.util.StringUtil;

class EpayCenterActivity$5 implements PayCallback {
    final EpayCenterActivity activity;

    EpayCenterActivity$5(EpayCenterActivity epayCenterActivity) {
        this.activity = epayCenterActivity;
    }

    @Override
    public void onSuccess(PayResponse payResponse) {
        // Unlike onFail, this path never hides the loading indicator itself.
        if (payResponse instanceof ChargeResponse) {
            ChargeResponse chargeResponse = (ChargeResponse) payResponse;
            switch (ChannelType.fromValue(chargeResponse.getChannelType())) {
                case yeepay:
                case whyeepay:
                    activity.payWithYeepay(chargeResponse);
                    return;
                case shenzhoufu:
                    activity.payWithShenzhoufu(chargeResponse);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onFail(int errorCode, String msg) {
        // Hidden first, so the indicator is cleared whichever message is shown.
        activity.hideLoading();
        // The message from the response wins. Otherwise the code is mapped to a string resource,
        // and a null id would fail on unboxing.
        if (!StringUtil.isEmpty(msg)) {
            activity.showMessage(msg);
        } else {
            activity.showMessage(activity.getString(ErrorUtil.getErrorMessageId(errorCode)));
        }
    }
}

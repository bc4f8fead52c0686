package com.cw.platform.activity;

import com.cw.platform.callback.PayCallback;
import com.cw.platform.entity.ChargeResponse;
import com.cw.platform.entity.PayResponse;
import com.cw.platform.model.ChannelType;
import com.cw.platform.util.ErrorUtil;
import com.cw.platform.util.StringUtil;

/**
 * Receives the result of a pay request and routes a charge to the handler for its channel.
 */
class EpayCenterActivity$5 implements PayCallback {
    final /* synthetic */ EpayCenterActivity this$0;

    EpayCenterActivity$5(EpayCenterActivity epayCenterActivity) {
        this.this$0 = epayCenterActivity;
    }

    @Override // com.cw.platform.callback.PayCallback
    public void onSuccess(PayResponse payResponse) {
        // Only charge responses are acted on. Other responses and unlisted channels return without
        // hiding the loading indicator.
        if (payResponse instanceof ChargeResponse) {
            ChargeResponse chargeResponse = (ChargeResponse) payResponse;
            switch (ChannelType.fromValue(chargeResponse.getChannelType())) {
                case yeepay:
                case whyeepay:
                    this.this$0.payWithYeepay(chargeResponse);
                    return;
                case shenzhoufu:
                    this.this$0.payWithShenzhoufu(chargeResponse);
                    return;
                default:
                    return;
            }
        }
    }

    @Override // com.cw.platform.callback.PayCallback
    public void onFail(int errorCode, String msg) {
        this.this$0.hideLoading();
        // The message from the response wins. Otherwise the code is mapped to a string resource,
        // and a null id would fail on intValue().
        if (!StringUtil.isEmpty(msg)) {
            this.this$0.showMessage(msg);
        } else {
            this.this$0.showMessage(this.this$0.getString(ErrorUtil.getErrorMessageId(errorCode).intValue()).toString());
        }
    }
}

/*
 * Handles the charge order response by routing a ChargeResponse to the Shenzhoufu or Yeepay
 * payment flow according to its channel type; any other response or channel is ignored. On failure
 * it hides the loading view and shows the server message, or a fixed unknown-error text when the
 * message is empty.
 */
package com.cw.platform.activity;

import com.cw.platform.callback.PayCallback;
import com.cw.platform.entity.ChargeResponse;
import com.cw.platform.entity.PayResponse;
import com.cw.platform.model.ChannelType;
import com.cw.platform.util.StringUtil;

class PayCenterWithNoSelectActivity$3 implements PayCallback {
	final PayCenterWithNoSelectActivity activity;

	PayCenterWithNoSelectActivity$3(PayCenterWithNoSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(PayResponse response) {
		if ((response instanceof ChargeResponse)) {
			ChargeResponse res = (ChargeResponse) response;
			switch (ChannelType.fromValue(res.getChannelType())) {
			case shenzhoufu:
				activity.payWithShenzhoufu(res);

				break;
			case yeepay:
			case whyeepay:
				activity.payWithYeepay(res);

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFail(int code, String msg) {
		activity.hideLoading();

		if (!StringUtil.isEmpty(msg)) {
			activity.showMessage(msg);
		} else
			activity.showMessage("未知错误.");
	}
}

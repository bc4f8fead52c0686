/*
 * Callback for a charge request. On success, a ChargeResponse is routed by its channel type to the
 * Shenzhoufu or Yeepay payment flow. On failure, the loading indicator is hidden and an error
 * message is shown.
 */
package com.cw.platform.activity;

import com.cw.platform.callback.PayCallback;
import com.cw.platform.entity.ChargeResponse;
import com.cw.platform.entity.PayResponse;
import com.cw.platform.model.ChannelType;
import com.cw.platform.util.ErrorUtil;
import com.cw.platform.util.StringUtil;

class PayCenterActivity$8
	implements PayCallback
{
	final PayCenterActivity activity;

	PayCenterActivity$8(PayCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(PayResponse payResponse)
	{
		// Any other response type, or a channel outside the cases below, is ignored.
		if ((payResponse instanceof ChargeResponse)) {
			ChargeResponse chargeResponse = (ChargeResponse)payResponse;
			switch (ChannelType.fromValue(chargeResponse.getChannelType())) {
			case shenzhoufu:
				activity.payWithShenzhoufu(chargeResponse);
				break;
			case yeepay:
			// yeepay and whyeepay share one flow.
			case whyeepay:
				activity.payWithYeepay(chargeResponse);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFail(int errorCode, String desc)
	{
		activity.hideLoading();

		// A non-empty server description is shown as is; otherwise a string resource is looked up
		// from the error code.
		if (!StringUtil.isEmpty(desc))
			activity.showMessage(desc);
		else
			activity.showMessage(activity.getString(ErrorUtil.getErrorMessageId(errorCode)));
	}
}

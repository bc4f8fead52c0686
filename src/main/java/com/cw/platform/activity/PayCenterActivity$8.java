package com.cw.platform.activity;

import com.cw.platform.e.PayCallback;
import com.cw.platform.i.ChargeResponse;
import com.cw.platform.i.PayResponse;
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
		// Responses that are not ChargeResponse are ignored. Only the shenzhoufu, yeepay and
		// whyeepay channels lead to further handling.
		if ((payResponse instanceof ChargeResponse)) {
			ChargeResponse chargeResponse = (ChargeResponse)payResponse;
			switch (ChannelType.fromCode(chargeResponse.getChannelCode())) {
			case shenzhoufu:
				PayCenterActivity.access$9500(activity, chargeResponse);
				break;
			case yeepay:
			case whyeepay:
				PayCenterActivity.access$9600(activity, chargeResponse);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFail(int errorCode, String desc)
	{
		// On failure the loading indicator is dismissed here.
		activity.dismissLoading();

		// A non-empty description from the response wins. Otherwise the error code is mapped to a
		// string resource.
		if (!StringUtil.isEmpty(desc))
			activity.showError(desc);
		else
			activity.showError(activity.getString(ErrorUtil.getMessageRes(errorCode).intValue()).toString());
	}
}

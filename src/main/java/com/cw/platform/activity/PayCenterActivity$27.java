/*
 * Payment callback that, on success, casts the response to EcoinPayResponse, copies its login
 * token and e-coin balance into the stored login info and saves it, then posts
 * PayCenterActivity$27$1 to redraw the balance.
 */
package com.cw.platform.activity;

import com.cw.platform.callback.PayCallback;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.entity.EcoinPayResponse;
import com.cw.platform.entity.LoginInfo;
import com.cw.platform.entity.PayResponse;

class PayCenterActivity$27
	implements PayCallback
{
	final PayCenterActivity activity;

	PayCenterActivity$27(PayCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(PayResponse response)
	{
		// Throws ClassCastException if any other PayResponse subtype arrives.
		EcoinPayResponse ecoinPayResponse = (EcoinPayResponse)response;
		LoginInfo info = AccountManager.getLoginInfo(activity);
		info.setToken(ecoinPayResponse.getLoginToken());
		info.setBalance(ecoinPayResponse.getEcoin());
		AccountManager.saveLoginInfo(activity, info);

		// View changes must happen on the main thread, so they are posted through runOnUiThread.
		activity.runOnUiThread(new PayCenterActivity$27$1(this));
	}

	/**
	 * A failure leaves the saved login info and the views unchanged.
	 */
	@Override
	public void onFail(int code, String desc)
	{
	}
}

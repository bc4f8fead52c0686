/*
 * Handles the balance query made before charging. On success it stores the returned ecoin as the
 * user's balance, saves the login info, then posts the charge request to the UI thread. A failure
 * is dropped silently, so no charge request is made.
 */
package com.cw.platform.activity;

import com.cw.platform.callback.PayCallback;
import com.cw.platform.entity.EcoinPayResponse;
import com.cw.platform.entity.LoginInfo;
import com.cw.platform.entity.PayResponse;
import com.cw.platform.sdk.AccountManager;

class PayCenterWithNoSelectActivity$21 implements PayCallback {
	final PayCenterWithNoSelectActivity activity;

	PayCenterWithNoSelectActivity$21(PayCenterWithNoSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(PayResponse r) {
		EcoinPayResponse res = (EcoinPayResponse) r;
		LoginInfo user = AccountManager.getLoginInfo(activity);
		user.setBalance(res.getEcoin());
		AccountManager.saveLoginInfo(activity, user);
		activity.runOnUiThread(new PayCenterWithNoSelectActivity$21$1(this));
	}

	@Override
	public void onFail(int code, String msg) {
	}
}

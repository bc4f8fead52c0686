/*
 * Runs on the UI thread after a balance refresh and starts the charge request for the activity's
 * current pay type. Card, bank and wallet types use the general pay credentials, carrier and jcard
 * types use the mobile set, and epay uses its own set. Any other type, such as manualcharge or
 * Hfb_Weixin, sends nothing.
 */
package com.cw.platform.activity;

class PayCenterWithNoSelectActivity$21$1 implements Runnable {
	final PayCenterWithNoSelectActivity$21 callback;

	PayCenterWithNoSelectActivity$21$1(PayCenterWithNoSelectActivity$21 callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		switch (callback.activity.payType) {
		case alipay:
		case tenpay:
		case unionpay:
		case savecard:
		case creditcard:
		case mycard:
		case mycardPayCard:
		case mo9:
		case whalipay:
		case whtenpay:
		case whunionpay:
		case whcreditcard:
		case alipaysdk:
		case ppsavecard:
		case ppcreditcard:
			callback.activity.requestCharge(callback.activity.payUrl,
					callback.activity.appId, callback.activity.sign, callback.activity.notifyUrl);

			break;
		case cmcc:
		case ctcc:
		case cucc:
		case jcard:
		case whcmcc:
		case whcucc:
		case whjcard:
			callback.activity.requestCharge(callback.activity.mobileUrl,
					callback.activity.mobileAppId, callback.activity.mobileSign,
					callback.activity.mobileNotifyUrl);

			break;
		case epay:
			callback.activity.requestCharge(callback.activity.epayUrl,
					callback.activity.epayAppId, callback.activity.epaySign, callback.activity.epayNotifyUrl);

			break;
		default:
			break;
		}
	}
}

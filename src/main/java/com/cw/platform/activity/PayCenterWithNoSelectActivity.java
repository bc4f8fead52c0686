/*
 * Payment screen that checks the balance before every charge. onCreate copies three groups of
 * gateway settings (pay, mobile, epay) from AccountManager into fields. A pay-button click only
 * starts a balance query, whose reply goes to PayCenterWithNoSelectActivity$21. requestCharge then
 * posts the charge to whichever gateway URL and credentials it is given.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.cw.platform.entity.LoginInfo;
import com.cw.platform.model.PayType;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.sdk.PayApi;

import java.util.EnumSet;
import java.util.Map;

/**
 * 充值中心：支付前先查余额，再到支付方式所属的网关下单
 */
public class PayCenterWithNoSelectActivity extends PayCenterBaseActivity {
	PayType payType;
	String payUrl, appId, sign, notifyUrl;
	String mobileUrl, mobileAppId, mobileSign, mobileNotifyUrl;
	String epayUrl, epayAppId, epaySign, epayNotifyUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountManager settings = AccountManager.getInstance(this);
		payUrl = settings.getPayUrl();
		appId = settings.getPayAppId();
		sign = settings.getPaySign();
		notifyUrl = settings.getPayNotifyUrl();
		mobileUrl = settings.getMobileUrl();
		mobileAppId = settings.getMobileAppId();
		mobileSign = settings.getMobileSign();
		mobileNotifyUrl = settings.getMobileNotifyUrl();
		epayUrl = settings.getEpayUrl();
		epayAppId = settings.getEpayAppId();
		epaySign = settings.getEpaySign();
		epayNotifyUrl = settings.getEpayNotifyUrl();

		listView.setOnItemClickListener(new PayCenterWithNoSelectActivity$26(this));
		payType = payAdapter.getPayType(position);
		onPayTypeSelected();
	}

	@Override
	PayType[] payTypes() {
		// Excluding these three types leaves 23 of the 26 in the list.
		return EnumSet.complementOf(EnumSet.of(PayType.mycard, PayType.mycardPayCard, PayType.msgPaycharge))
				.toArray(new PayType[0]);
	}

	void onPayTypeSelected() {
		showCardFields(payType);
	}

	@Override
	public void onClick(View v) {
		LoginInfo user = AccountManager.getLoginInfo(this);
		PayApi.queryBalance(this, user.getUserId(), user.getToken(), new PayCenterWithNoSelectActivity$21(this));
	}

	/**
	 * 在网关下单
	 */
	void requestCharge(String url, String gatewayAppId, String gatewaySign, String gatewayNotifyUrl) {
		// The gateway fields are added on top of the base parameters, so a card type sends nine
		// keys and any other type sends seven. The reply goes to PayCenterWithNoSelectActivity$3.
		Map<String, String> params = buildChargeParams(payType);
		params.put("appid", gatewayAppId);
		params.put("sign", gatewaySign);
		params.put("notifyurl", gatewayNotifyUrl);
		showLoading();
		PayApi.charge(this, url, params, new PayCenterWithNoSelectActivity$3(this));
	}
}

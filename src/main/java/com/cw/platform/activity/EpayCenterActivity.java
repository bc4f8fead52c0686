/*
 * Payment screen that offers every pay type except epay and posts the charge to the configured
 * epay_url. On each pay-button click it rebuilds the charge parameters from the current selection
 * and card input. It then shows the loading dialog and leaves the reply to the
 * EpayCenterActivity$5 callback.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.cw.platform.model.PayType;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.sdk.PayApi;

import java.util.EnumSet;
import java.util.Map;

/**
 * 易支付充值中心
 */
public class EpayCenterActivity extends PayCenterBaseActivity {
	PayType selectedPayType;
	Map<String, String> payContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView.setOnItemClickListener(new EpayCenterActivity$29(this));
		selectedPayType = payAdapter.getPayType(position);
		payContent = createPayContent();
		refreshView();
	}

	@Override
	PayType[] payTypes() {
		// complementOf keeps all the other constants in declaration order, so the list shows 25 of
		// the 26 types.
		return EnumSet.complementOf(EnumSet.of(PayType.epay)).toArray(new PayType[0]);
	}

	Map<String, String> createPayContent() {
		return buildChargeParams(selectedPayType);
	}

	void refreshView() {
		showCardFields(selectedPayType);
	}

	@Override
	public void onClick(View v) {
		payContent = createPayContent();
		showLoading();
		PayApi.charge(this, AccountManager.getInstance(this).getEpayUrl(), payContent, new EpayCenterActivity$5(this));
	}
}

/*
 * Main payment screen: the shared list and card fields from the base class plus three balance
 * panels. On creation it takes the pay type at the current list position, builds the charge
 * parameters and starts a balance query whose reply goes to PayCenterActivity$27. A pay-button
 * click rebuilds the parameters so the latest card input is sent, shows loading and charges
 * against pay_url, with the reply going to PayCenterActivity$8.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cw.platform.entity.LoginInfo;
import com.cw.platform.model.PayType;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.sdk.PayApi;
import com.cw.platform.util.ResourceIds;

import java.util.Map;

/**
 * 充值中心：选择支付方式，显示余额，下单后按渠道打开支付页面
 */
public class PayCenterActivity extends PayCenterBaseActivity {
	PayType payType;
	Map<String, String> payData;

	View payBalanceContainer, cardBalanceContainer, epayBalanceContainer;
	TextView payBalanceTitle, payBalanceValue, payBalanceHint;
	TextView cardBalanceTitle, cardBalanceValue, cardBalanceHint;
	TextView epayBalanceTitle, epayBalanceValue, epayBalanceHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These lookups must follow super.onCreate, which sets the content view; before that,
		// findViewById would return null.
		payBalanceContainer = findViewById(ResourceIds.id.payBalanceContainer);
		payBalanceTitle = (TextView) findViewById(ResourceIds.id.payBalanceTitle);
		payBalanceValue = (TextView) findViewById(ResourceIds.id.payBalanceValue);
		payBalanceHint = (TextView) findViewById(ResourceIds.id.payBalanceHint);
		cardBalanceContainer = findViewById(ResourceIds.id.cardBalanceContainer);
		cardBalanceTitle = (TextView) findViewById(ResourceIds.id.cardBalanceTitle);
		cardBalanceValue = (TextView) findViewById(ResourceIds.id.cardBalanceValue);
		cardBalanceHint = (TextView) findViewById(ResourceIds.id.cardBalanceHint);
		epayBalanceContainer = findViewById(ResourceIds.id.epayBalanceContainer);
		epayBalanceTitle = (TextView) findViewById(ResourceIds.id.epayBalanceTitle);
		epayBalanceValue = (TextView) findViewById(ResourceIds.id.epayBalanceValue);
		epayBalanceHint = (TextView) findViewById(ResourceIds.id.epayBalanceHint);

		listView.setOnItemClickListener(new PayCenterActivity$34(this));
		payType = payAdapter.getPayType(position);
		payData = buildPayData();
		refreshView();

		// The user id and token come from the saved login info; when nothing has been saved, both
		// are empty strings.
		LoginInfo user = AccountManager.getLoginInfo(this);
		PayApi.queryBalance(this, user.getUserId(), user.getToken(), new PayCenterActivity$27(this));
	}

	Map<String, String> buildPayData() {
		return buildChargeParams(payType);
	}

	void refreshView() {
		showCardFields(payType);
	}

	/**
	 * 显示一组余额控件，内容为保存的用户余额
	 */
	void showBalance(View container, TextView title, TextView value, TextView hint) {
		// All three panels are hidden first, so exactly one stays visible. The amount shown is the
		// balance saved in LoginInfo, so it reflects the last stored value, not a fresh query.
		payBalanceContainer.setVisibility(View.GONE);
		cardBalanceContainer.setVisibility(View.GONE);
		epayBalanceContainer.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
		title.setText("账户余额：");
		value.setText(String.valueOf(AccountManager.getLoginInfo(this).getBalance()));
		hint.setText(" 元宝");
	}

	@Override
	public void onClick(View v) {
		payData = buildPayData();
		showLoading();
		PayApi.charge(this, AccountManager.getInstance(this).getPayUrl(), payData, new PayCenterActivity$8(this));
	}
}

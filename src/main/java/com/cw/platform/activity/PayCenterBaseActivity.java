/*
 * Shared base for the payment screens: it inflates the common layout, fills a list with payTypes()
 * and tracks card-number and password input in fields. It also builds the form parameters that
 * subclasses post through PayApi. Subclasses set the list click handler and the selected pay type
 * after this onCreate returns, and call showCardFields to match the card inputs to that type.
 * payWithYeepay and payWithShenzhoufu open the next screen and post the activity start to the UI
 * thread, because PayApi callbacks run on a worker thread.
 */
package com.cw.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cw.platform.adapter.PayTypeAdapter;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.entity.ChargeResponse;
import com.cw.platform.entity.LoginInfo;
import com.cw.platform.model.PayType;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.util.AppInfo;
import com.cw.platform.util.ResourceIds;

import java.util.HashMap;
import java.util.Map;

/**
 * 三个充值中心共用的页面：支付方式列表、充值卡输入框、支付按钮，以及按渠道打开支付页面
 */
abstract class PayCenterBaseActivity extends BaseActivity implements View.OnClickListener {
	ListView listView;
	PayTypeAdapter payAdapter;
	View cardLayout;
	EditText cardNumberEt, cardPasswordEt;

	/**
	 * Index of the selected list row; it starts at 0, the first row.
	 */
	int position;
	String cardNumber = "";
	String cardPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws. A zero
		// layout id means ResourceIds has not been filled yet, so it is initialised once from this
		// context.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (ResourceIds.layout.payCenter == 0) {
			ResourceIds.init(this);
		}
		setContentView(ResourceIds.layout.payCenter);

		listView = (ListView) findViewById(ResourceIds.id.payTypeList);
		cardLayout = findViewById(ResourceIds.id.cardLayout);
		cardNumberEt = (EditText) findViewById(ResourceIds.id.cardNumber);
		cardPasswordEt = (EditText) findViewById(ResourceIds.id.cardPassword);
		cardNumberEt.addTextChangedListener(new CardWatcher(true));
		cardPasswordEt.addTextChangedListener(new CardWatcher(false));
		// payTypes() is called here, before the subclass's onCreate body runs, so an override must
		// not read fields that body sets.
		payAdapter = new PayTypeAdapter(this, payTypes());
		listView.setAdapter(payAdapter);
		((Button) findViewById(ResourceIds.id.payBtn)).setOnClickListener(this);
	}

	/**
	 * 输入的卡号和密码随时存入字段，切换支付方式时由列表的处理保留或清空
	 */
	private class CardWatcher implements TextWatcher {
		private final boolean number;

		CardWatcher(boolean number) {
			this.number = number;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			if (number) {
				cardNumber = s.toString();
			} else {
				cardPassword = s.toString();
			}
		}
	}

	/**
	 * 列表中的支付方式：列表的处理能接收的那些
	 */
	PayType[] payTypes() {
		return PayType.values();
	}

	/**
	 * 充值卡类支付显示卡号和密码
	 */
	void showCardFields(PayType type) {
		cardLayout.setVisibility(type.isCard() ? View.VISIBLE : View.GONE);
		// setText fires the CardWatchers, which store the same strings back. The saved input
		// therefore survives and reappears when switching between card types.
		cardNumberEt.setText(cardNumber);
		cardPasswordEt.setText(cardPassword);
	}

	/**
	 * 充值参数：用户、令牌、支付方式、金额，充值卡类加卡号和密码
	 */
	Map<String, String> buildChargeParams(PayType type) {
		LoginInfo user = AccountManager.getLoginInfo(this);
		// Example: cmcc gives six keys (userid, token, paytype=cmcc, amount, cardno, cardpwd),
		// while alipay gives only the first four.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserId());
		params.put("token", user.getToken());
		params.put("paytype", type.name());
		params.put("amount", String.valueOf(AppInfo.payAmount));
		if (type.isCard()) {
			params.put("cardno", cardNumber);
			params.put("cardpwd", cardPassword);
		}
		return params;
	}

	/**
	 * 易宝：打开网页支付页面
	 */
	void payWithYeepay(ChargeResponse response) {
		hideLoading();
		Intent intent = new Intent(this, Mo9PayActivity.class);
		intent.putExtra(Mo9PayActivity.URL_KEY, response.getUrl());
		intent.putExtra(Mo9PayActivity.PARAM_KEY, response.getParam());
		intent.putExtra(Mo9PayActivity.CALLBACK_KEY, response.getCallback());
		intent.putExtra(Mo9PayActivity.ORDER_NO_KEY, response.getOrderNo());
		intent.putExtra(Mo9PayActivity.METHOD_KEY, response.getMethod());
		startOnUiThread(intent);
	}

	/**
	 * 神州付：充值卡已提交，打开充值结果页
	 */
	void payWithShenzhoufu(ChargeResponse response) {
		hideLoading();
		startOnUiThread(new Intent(this, PayDoneActivity.class));
	}

	private void startOnUiThread(final Intent intent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		});
	}
}

/*
 * Shows the screen reached after a payment is submitted: a title bar, a reminder to call support
 * if the charge has not arrived within a few minutes, and a tappable support number. Closing it
 * with the title's right button or the confirm button restarts two polling timers kept in AppInfo,
 * one watching the pay result and one the balance. It then sends code 106 to the registered
 * pay-result listener and finishes. The back key sends the same code but starts no timers. The
 * timers live in static AppInfo fields, and nothing in this activity stops them when it finishes.
 */
package com.cw.platform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.PayCallback;
import com.cw.platform.entity.EcoinPayResponse;
import com.cw.platform.entity.LoginInfo;
import com.cw.platform.entity.PayResponse;
import com.cw.platform.widget.TitleBarView;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.open.CwScreenOrientation;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.sdk.PayApi;
import com.cw.platform.util.AppInfo;
import com.cw.platform.util.DeviceUtil2;
import com.cw.platform.util.DimenUtils;
import com.cw.platform.util.FastClickUtils;
import com.cw.platform.util.LogUtil;
import com.cw.platform.util.PollingTimer;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.StringUtil;

/**
 * <p>
 * 充值中间结果展示页
 * </p>
 */
public class PayDoneActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = PayDoneActivity.class.getSimpleName();

	private String tipText;

	// 主界面的根布局
	private RelativeLayout rootLayout;

	// 标题栏相关
	private TextView titleTv;
	private Button leftBtn, rightBtn;

	// 具体内容，业务相关
	private TextView websiteTv, phoneLinkTv, tipTv, serviceLabelTv, phoneTv;
	private Button confirmBtn;

	// 客服电话
	private String servicePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏、全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				ResourceIds.layout.payDone, null, false);
		setContentView(rootLayout);

		LinearLayout contentLayout = (LinearLayout) findViewById(ResourceIds.id.payDoneContent);
		// 设置页面内容竖向居中
		int height = DeviceUtil2.getHeight(this);

		// Centers the content block vertically by subtracting fixed heights from the screen height
		// and halving the rest. For example, a height of 800 gives (800-333)/2 = 233, which is
		// within the portrait cap of 350; a height of 400 gives 33, which is raised to 65.
		int marginTop = (height - 50 - 63 - 220) / 2;
		int maxTop = 250;
		// The cap is 250 in landscape and for any other orientation value, and 350 only in
		// portrait.
		if (AppInfo.screenOrientation == CwScreenOrientation.landscape) {
			maxTop = 250;
		} else if (AppInfo.screenOrientation == CwScreenOrientation.portrait) {
			maxTop = 350;
		}

		// Values below 60 jump to 65, so values from 60 to 64 are kept as computed; values above
		// the cap are cut down to it.
		if (marginTop < 60) {
			marginTop = 65;
		} else if (marginTop > maxTop) {
			marginTop = maxTop;
		}
		LogUtil.info("", "marginTop ===" + marginTop);
		// The content fills the parent in both directions, so only the top margin moves it down.
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentParams.setMargins(0, marginTop, 0, 0);
		contentLayout.setLayoutParams(contentParams);
		// 初始化UI控件
		initViews();
		// 绑定控件点击监听
		bindClickListeners();

	}

	protected void initViews() {
		// 标题栏
		LinearLayout titleLayout = (LinearLayout) findViewById(ResourceIds.id.titleLayout);
		TitleBarView titleBarView = new TitleBarView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(this,
						50.0F));
		titleBarView.setLayoutParams(layoutParams);
		titleLayout.addView(titleBarView);
		// The number is used for both display texts and for the dial intent, so it is settled here
		// before any span is built.
		servicePhone = AccountManager.getInstance(this).getServicePhone();
		// 未取到客服电话时使用默认号码
		if (StringUtil.isEmpty(servicePhone)) {
			servicePhone = "000-12345678";
		}
		// Spans run from index 0 to length, covering the whole number. This copy, for phoneLinkTv,
		// gets a fixed ARGB color; the copy for phoneTv further down gets white.
		SpannableString phoneLinkText = new SpannableString(servicePhone);
		// 添加下划线
		phoneLinkText.setSpan(new UnderlineSpan(), 0, servicePhone.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 给电话添加颜色
		phoneLinkText.setSpan(new ForegroundColorSpan(0xFFC7E8FE), 0,
				servicePhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		titleTv = titleBarView.getTitleTv();
		leftBtn = titleBarView.getLeftBtn();
		rightBtn = titleBarView.getRightBtn();

		// Hiding the left button leaves the right button as the only way out through the title
		// bar; it is wired in bindClickListeners.
		titleTv.setText("充值中心");
		leftBtn.setVisibility(View.GONE);
		titleTv.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);

		phoneTv = (TextView) rootLayout.findViewById(ResourceIds.id.phoneTipTv);
		websiteTv = (TextView) rootLayout.findViewById(ResourceIds.id.websiteTv);
		phoneLinkTv = (TextView) rootLayout.findViewById(ResourceIds.id.phoneLinkTv);
		tipTv = (TextView) rootLayout.findViewById(ResourceIds.id.tipTv);
		serviceLabelTv = (TextView) rootLayout
				.findViewById(ResourceIds.id.serviceLabelTv);

		confirmBtn = (Button) rootLayout.findViewById(ResourceIds.id.confirmBtn);

		SpannableString phoneTipText = new SpannableString(servicePhone);
		// 添加下划线
		phoneTipText.setSpan(new UnderlineSpan(), 0, servicePhone.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 给电话添加颜色
		phoneTipText.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
				servicePhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipTv.setText("若1-5分钟内没到账，请致电客服");
		phoneTv.setText(phoneTipText);
		websiteTv.setText("官网地址：www.example-game.example");
		serviceLabelTv.setText("客服电话：");
		phoneLinkTv.setText(phoneLinkText);
		confirmBtn.setText(ResourceIds.string.confirm);
	}

	/**
	 * 绑定监听事件
	 */
	private void bindClickListeners() {
		phoneTv.setOnClickListener(this);
		phoneLinkTv.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any work, so a double tap does not fire the timers
		// and the listener callback twice.
		if (FastClickUtils.isFastClick()) {
			return;
		}
		hideSoftInput();
		// The right button and the confirm button run the same steps: restart both timers first,
		// notify the listener if one is set, then finish.
		if (v.equals(rightBtn)) {
			startPayCheckTimer();
			startBalanceCheckTimer();

			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance()
						.getPayResultListener()
						.callback(106);
			}
			finish();
		} else if (v.equals(phoneTv) || v.equals(phoneLinkTv)) {
			// 点击拨号的功能
			if (DeviceUtil2.hasSimCard(this)) {
				Uri uri = Uri.parse("tel:" + servicePhone);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} else {
				showMessage("请插入SIM卡!");
			}
		} else if (v.equals(confirmBtn)) {
			startPayCheckTimer();
			startBalanceCheckTimer();
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance()
						.getPayResultListener()
						.callback(106);
			}

			finish();
		}
	}

	/**
	 * 启动充值状态定时器
	 */
	public void startPayCheckTimer() {
		// Stops and drops any earlier pay-check timer so that only the one stored in AppInfo
		// polls.
		if (AppInfo.payCheckTimer != null) {
			AppInfo.payCheckTimer.stop();
			AppInfo.payCheckTimer = null;
		}
		AppInfo.payChecked = false;
		AppInfo.payCheckTimer = new PollingTimer() {

			@Override
			public void onTick(PollingTimer pollingTimer) {
				// Each tick reads the user id and token from the saved login info, so a login
				// change between ticks is picked up.
				PayApi.queryPayResult(PayDoneActivity.this,
						AccountManager.getLoginInfo(PayDoneActivity.this).getUserId(),
						AccountManager.getLoginInfo(PayDoneActivity.this).getToken(),
						new PayCallback() {
							@Override
							public void onSuccess(PayResponse response) {
								EcoinPayResponse res = (EcoinPayResponse) response;
								// Any difference between the saved ecoin and the returned value
								// ends polling: the new value is saved and the timer stopped.
								// While the value is unchanged, or when the query fails, the timer
								// keeps running on its own schedule.
								if (AccountManager.getLoginInfo(PayDoneActivity.this).getEcoin() != res
										.getEcoin()) {
									LoginInfo user = AccountManager
											.getLoginInfo(PayDoneActivity.this);
									user.setEcoin(res.getEcoin());
									AccountManager.saveLoginInfo(
											PayDoneActivity.this, user);
									if (AppInfo.payCheckTimer != null) {
										AppInfo.payCheckTimer.stop();
										AppInfo.payCheckTimer = null;
									}

								}
							}

							@Override
							public void onFail(int code, String msg) {
							}
						});
			}
		};
		AppInfo.payCheckTimer.startTimerDelay(2000, 3000, 6);

	}

	/**
	 * 启动余额定时器
	 */
	public void startBalanceCheckTimer() {
		// Uses the same restart pattern as the pay timer, but has no flag to reset.
		if (AppInfo.balanceCheckTimer != null) {

			AppInfo.balanceCheckTimer.stop();
			AppInfo.balanceCheckTimer = null;
		}

		AppInfo.balanceCheckTimer = new PollingTimer() {

			@Override
			public void onTick(PollingTimer pollingTimer) {
				PayApi.queryBalance(PayDoneActivity.this,
						AccountManager.getLoginInfo(PayDoneActivity.this).getUserId(),
						AccountManager.getLoginInfo(PayDoneActivity.this).getToken(),
						new PayCallback() {
							@Override
							public void onSuccess(PayResponse response) {
								EcoinPayResponse res = (EcoinPayResponse) response;
								// Compares the stored balance, not the stored ecoin, with the
								// returned ecoin value. As in $21, the returned ecoin is saved as
								// the balance, and the first difference stops this timer.
								if (AccountManager.getLoginInfo(PayDoneActivity.this).getBalance() != res
										.getEcoin()) {
									LoginInfo user = AccountManager
											.getLoginInfo(PayDoneActivity.this);
									user.setBalance(res.getEcoin());
									AccountManager.saveLoginInfo(
											PayDoneActivity.this, user);
									if (AppInfo.balanceCheckTimer != null) {
										AppInfo.balanceCheckTimer.stop();
										AppInfo.balanceCheckTimer = null;
									}
								}

							}

							@Override
							public void onFail(int code, String msg) {
							}
						});

			}
		};
		AppInfo.balanceCheckTimer.startTimerDelay(2000, 3000, 6);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventReturn = true;
		// Only the first back event acts; held-key repeats go to super. Leaving by back notifies
		// the listener with 106 but starts neither timer.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance()
						.getPayResultListener()
						.callback(106);
			}
			finish();
		} else {
			eventReturn = super.onKeyDown(keyCode, event);
		}
		return eventReturn;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity, such as taps on empty space, hide the keyboard before
		// normal handling.
		hideSoftInput();
		return super.onTouchEvent(event);
	}
}

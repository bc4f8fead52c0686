/*
 * Runs a payment page in a full-screen WebView, using the address, parameters, callback address,
 * order number and method from the starting Intent. initViews sends the request either as a GET
 * with the parameters after the address or as a UTF-8 POST body. The WebView client checks each
 * navigation for the callback address and, on a match, opens a done screen chosen by
 * AppInfo.payAmount, finishes and calls exit. Leaving by the back button or back key first asks
 * for confirmation and sends code 105 to the platform's pay result listener when one is set.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cw.platform.base.SdkLifecycle;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.PayCallback;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.sdk.PayApi;
import com.cw.platform.sdk.ServerManager;
import com.cw.platform.widget.PacketLayout;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.AppInfo;
import com.cw.platform.util.LogUtil;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.entity.PayResponse;

import java.io.UnsupportedEncodingException;

/**
 * Mo9支付界面类
 */
public class Mo9PayActivity extends BaseActivity {

	private static final String TAG = Mo9PayActivity.class.getSimpleName();

	private Button backButton; // 后退按钮
	private PacketLayout pageLayout; // 整个页面的最大容器
	private WebView webView; // 浏览器视图
	private String callbackUrl; // 支付回调地址
	private String orderNo; // 支付订单号

	public static final String URL_KEY = "url";
	public static final String PARAM_KEY = "param";
	public static final String CALLBACK_KEY = "callback";
	public static final String ORDER_NO_KEY = "orderno";
	public static final String METHOD_KEY = "method";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏

		// Lazy resource init as in the other screens. On failure the activity finishes, runs
		// exit and goes no further.
		if (ResourceIds.page.mo9PayId == 0) {
			ResourceIds.init(this);
		}
		if (ResourceIds.page.mo9PayId <= 0) {
			finish();
			exit();
			return;
		}
		 SdkLifecycle.register(this);
		initViews();
		setContentView(pageLayout);
		initListeners();

	}

	protected void onDestroy() {
		super.onDestroy();
		 SdkLifecycle.unregister(this);
		// exit runs on every destroy as well as right after each finish call in this class.
		exit();
	}

	private void initListeners() {

		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The back button and the back key show this same dialog; only confirming reports
				// 105 and closes the screen.
				showConfirmDialog("确认退出支付",
						"交易未完成，是否结束支付？",
						"确认退出",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								if (CwPlatform.getInstance()
										.getPayResultListener() != null) {
									CwPlatform.getInstance()
											.getPayResultListener()
											.callback(105);
								}
								dialog.dismiss();
								finish();
								exit();
							}
						}, "继续支付",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		});

	}

	private void initViews() {

		pageLayout = new PacketLayout(this);
		LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pageLayout.setLayoutParams(pageParams);
		pageLayout.getContentTv().setText("先玩后付");

		backButton = pageLayout.getBackBtn();
		webView = pageLayout.getWebView();

		// 获取支付参数
		String strUrl = getIntent().getStringExtra(URL_KEY);
		String paramStr = getIntent().getStringExtra(PARAM_KEY);
		callbackUrl = getIntent().getStringExtra(CALLBACK_KEY);
		orderNo = getIntent().getStringExtra(ORDER_NO_KEY);
		// toLowerCase is called on this value below, and callbackUrl is used in every navigation
		// check, so the starting Intent has to set METHOD_KEY and CALLBACK_KEY.
		final String methodStr = getIntent().getStringExtra(METHOD_KEY);

		/* 设置webView 的 webViewClient */
		webView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.info(TAG, "shouldOverrideUrlLoading=" + url);
				if (url.startsWith(callbackUrl) || callbackUrl.contains(url)) {
					runOnUiThread(new Runnable() {

						public void run() {

							// A pay amount of zero or less opens RechargeDoneActivity, and any
							// larger amount opens PayDoneActivity.
							if (AppInfo.payAmount <= 0) {
								startActivity(new Intent(Mo9PayActivity.this, RechargeDoneActivity.class));
							} else {
								startActivity(new Intent(Mo9PayActivity.this, PayDoneActivity.class));
							}
							finish();
							exit();
						}

					});
					// For the callback URL the base method's false is returned, so the WebView
					// loads it itself; any other URL is loaded here explicitly and true is
					// returned.
					return super.shouldOverrideUrlLoading(view, url);
				} else {
					view.loadUrl(url);
				}
				return true;

			}

			public void onReceivedSslError(WebView view,
					android.webkit.SslErrorHandler handler,
					android.net.http.SslError error) {
				Log.i(TAG, "error=" + error.toString());
				handler.cancel();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtil.info(TAG, "onPageStarted=" + url);
				super.onPageStarted(view, url, favicon);
			}

		});
		// 根据请求的方法，发送支付请求
		if (methodStr.toLowerCase().equals("get")) {
			webView.loadUrl(strUrl + "?" + paramStr);
		} else {
			try {
				// UTF-8 is a standard charset on every Java platform, so this catch is not
				// expected to run.
				webView.postUrl(strUrl, paramStr.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 提交支付结果
	 * 
	 * @param result
	 *            支付状态
	 */
	public void submitResult(String result) {
		// Sends the result with the stored user id and token, the resolved server id and orderNo;
		// both callbacks ignore the outcome.
		PayApi.submitPayResult(Mo9PayActivity.this, AccountManager
				.getLoginInfo(Mo9PayActivity.this).getUserId(), AccountManager
				.getLoginInfo(Mo9PayActivity.this).getToken(), ServerManager
				.getInstance().resolveServerId(Mo9PayActivity.this), orderNo, result,
				new PayCallback() {

					@Override
					public void onFail(int code, String msg) {

					}

					@Override
					public void onSuccess(PayResponse payRspInfo) {
					}
				});
	}

	private void exit() {
		// Release runs only when AppInfo.releaseOnExit is set, and is posted through runOnUiThread
		// so it happens on the UI thread.
		if (AppInfo.releaseOnExit) {
			runOnUiThread(new Runnable() {
				
				public void run() {
					 SdkLifecycle.release();					
				}
			});
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed here; the screen closes only through the dialog's
		// confirm choice or on reaching the callback URL.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showConfirmDialog("确认退出支付",
					"交易未完成，是否结束支付？",
					"确认退出",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							if (CwPlatform.getInstance()
									.getPayResultListener() != null) {
								CwPlatform.getInstance()
										.getPayResultListener()
										.callback(105);
							}
							dialog.dismiss();
							finish();
							exit();
						}
					}, "继续支付",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Tests the web pay page, which is opened with a URL, a parameter string, an order number, a
 * callback URL and a method. It covers how the page loads by GET or POST, what a callback URL
 * opens depending on AppInfo.payAmount, and that leaving through the exit dialog reports 105 to
 * the pay result listener.
 */
package com.cw.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.cw.platform.*;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.util.AppInfo;
import com.cw.platform.widget.PacketLayout;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class Mo9PayActivityTest {
	private static final String P = "orderno=7&amount=10";
	private final List<Integer> codes = new ArrayList<>();
	private String base;

	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TestSupport.startPayServer(app);
		TestSupport.signIn(app, "mo9", "t");
		base = AccountManager.getInstance(app).getPayServerUrl();
		CwPlatform.getInstance().setPayResultListener(codes::add);
	}

	@After
	public void tearDown() {
		// payAmount and the listener are static, so they are reset for the next test.
		AppInfo.payAmount = 0;
		CwPlatform.getInstance().setPayResultListener(null);
	}

	private Mo9PayActivity open(String method) {
		Intent i = new Intent().putExtra("url", base + "page").putExtra("param", P).putExtra("orderno", "7")
				.putExtra("callback", base + "callback").putExtra("method", method);
		return Robolectric.buildActivity(Mo9PayActivity.class, i).setup().get();
	}

	private static PacketLayout page(Mo9PayActivity a) {
		return (PacketLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Feeds a URL to the page's WebViewClient and returns the short class name of any activity
	 * that started, or else the URL loaded in the view. getNextStartedActivity removes the intent
	 * it returns, so each call sees only what that call started.
	 */
	private static String go(Mo9PayActivity a, String url) {
		WebView w = page(a).getWebView();
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? shadowOf(w).getLastLoadedUrl() : next.getComponent().getShortClassName();
	}

	@Test
	public void loadsPageAndCallbackOpensDonePage() throws Exception {
		Mo9PayActivity a = open("get");
		assertEquals(base + "page?" + P, shadowOf(page(a).getWebView()).getLastLoadedUrl());
		// The POST case depends on PostRecordingWebView, set in @Config, because it keeps the URL
		// and the bytes that postUrl received.
		PostRecordingWebView post = Shadow.extract(page(open("post")).getWebView());
		assertEquals(base + "page " + P, post.lastPostedUrl + " " + new String(post.lastPostData, "UTF-8"));

		assertEquals(base + "page?step=2", go(a, base + "page?step=2"));
		assertEquals(".activity.RechargeDoneActivity", go(a, base + "callback"));
		// With payAmount 0 the callback leads to RechargeDoneActivity. With 10 and the order
		// number in the query, it leads to PayDoneActivity and the page finishes.
		AppInfo.payAmount = 10;
		a = open("get");
		assertEquals(".activity.PayDoneActivity", go(a, base + "callback?orderno=7"));
		assertTrue(a.isFinishing());
	}

	private static void confirmExit(Mo9PayActivity a) {
		Button ok = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("确认退出", ok.getText().toString());
		ok.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backConfirmsThenReports105() {
		Mo9PayActivity a = open("get");
		page(a).getBackBtn().performClick();
		confirmExit(a);
		a = open("get");
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirmExit(a);
		assertEquals("[105, 105]", codes.toString());
	}
}

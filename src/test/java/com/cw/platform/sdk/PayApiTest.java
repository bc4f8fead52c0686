/*
 * Checks PayApi callbacks against the pay server that TestSupport starts. A signed-in token's
 * submitPayResult reaches onSuccess. An empty token gets code 101 and its message through onFail.
 * A charge aimed at the server's page path, rather than a JSON endpoint, ends in onFail with code
 * -1.
 */
package com.cw.platform.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cw.platform.TestSupport;
import com.cw.platform.callback.PayCallback;
import com.cw.platform.entity.*;

import java.util.HashMap;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PayApiTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Volatile because the callbacks write it on another thread while the test thread polls it.
	 */
	private volatile String got;
	private final PayCallback cb = new PayCallback() {
		public void onSuccess(PayResponse r) {
			got = "ok";
		}

		public void onFail(int code, String msg) {
			got = code + " " + msg;
		}
	};

	/**
	 * Clears got before the call, so the wait ends only on this call's reply.
	 */
	private String submit(String token) throws Exception {
		TestSupport.startPayServer(app);
		got = null;
		PayApi.submitPayResult(app, "api", token, ServerManager.getInstance().resolveServerId(app), "7", "1", cb);
		TestSupport.waitUntil(() -> got != null);
		return got;
	}

	@Test
	public void submitPayResultAsMo9PayActivityCallsIt() throws Exception {
		LoginInfo u = TestSupport.signIn(app, "api", "t");
		assertEquals("ok", submit(u.getToken()));
	}

	@Test
	public void failedRepliesCallOnFail() throws Exception {
		assertEquals("101 请先登录", submit(""));
		got = null;
		PayApi.charge(app, AccountManager.getInstance(app).getPayServerUrl() + "page", new HashMap<>(), cb);
		TestSupport.waitUntil(() -> got != null);
		// "-1 " is code -1 followed by an empty message.
		assertEquals("-1 ", got);
	}
}

/*
 * Tests the page shown after a charge. Confirming, back and the title bar's right button all
 * report 106 and finish. Confirming starts timers that save the new ecoin once the server has it,
 * and the service phone link dials only when a SIM is present.
 */
package com.cw.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.TextView;

import com.cw.platform.TestSupport;
import com.cw.platform.entity.LoginInfo;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.sdk.*;
import com.cw.platform.util.*;
import com.cw.platform.widget.TitleBarView;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayDoneActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Integer> codes = new ArrayList<>();
	private PayDoneActivity a;

	@Before
	public void setUp() throws Exception {
		TestSupport.startPayServer(app);
		TestSupport.signIn(app, "done", "t");
		CwPlatform.getInstance().setPayResultListener(codes::add);
		ResourceIds.init(app);
		a = Robolectric.buildActivity(PayDoneActivity.class).setup().get();
	}

	/**
	 * The listener is static, so it is cleared after each test.
	 */
	@After
	public void tearDown() {
		CwPlatform.getInstance().setPayResultListener(null);
		AppLifecycle.get(app).onScreenOff();
	}

	private static void tap(View v) throws InterruptedException {
		Thread.sleep(600);
		v.performClick();
	}

	@Test
	public void confirmReports106AndTimersSaveNewEcoin() throws Exception {
		PayServer.setEcoin("done", 0);
		tap(a.findViewById(ResourceIds.id.confirmBtn));
		assertEquals("[106]", codes.toString());
		assertTrue(a.isFinishing());
		// The test advances two seconds of looper time and waits briefly before checking that both
		// timers exist. Raising the ecoin to 50 then lets both timers end as null, with 50 saved
		// as both ecoin and balance.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNotNull(AppInfo.payCheckTimer);
		assertNotNull(AppInfo.balanceCheckTimer);
		PayServer.setEcoin("done", 50);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		TestSupport.waitUntil(() -> AppInfo.payCheckTimer == null && AppInfo.balanceCheckTimer == null);
		LoginInfo u = AccountManager.getLoginInfo(app);
		assertEquals("50 50", u.getEcoin() + " " + u.getBalance());
	}

	@Test
	public void dialsServicePhoneWithSim() throws Exception {
		// The link shows the service phone from the settings, and with a ready SIM a tap starts a
		// dial intent for that number.
		String phone = AccountManager.getInstance(app).getServicePhone();
		TextView link = a.findViewById(ResourceIds.id.phoneLinkTv);
		assertEquals(phone, link.getText().toString());
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tap(link);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:" + phone, dial.getAction() + " " + dial.getData());

		// Without a SIM, tapping the tip text shows a toast and does not dial.
		tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		tap(a.findViewById(ResourceIds.id.phoneTipTv));
		assertEquals("请插入SIM卡!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAndRightButtonReport106() throws Exception {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		a = Robolectric.buildActivity(PayDoneActivity.class).setup().get();
		ViewGroup bar = a.findViewById(ResourceIds.id.titleLayout);
		tap(((TitleBarView) bar.getChildAt(0)).getRightBtn());
		assertTrue(a.isFinishing());
		// The right button also leaves the pay check timer set.
		assertNotNull(AppInfo.payCheckTimer);
		assertEquals("[106, 106]", codes.toString());
	}
}

/*
 * Tests the notice page shown inside a NetPageView. It loads the notice URL with the configured
 * title and counts openings per day in preferences. It reports 200 to the init listener when
 * closed, steps back through web history from the bar, asks before opening apk links off Wi-Fi,
 * and answers its JS bridge only on the notice host.
 */
package com.cw.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.webkit.*;
import android.widget.Button;
import com.cw.platform.TestSupport;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.util.PrefsUtil;
import com.cw.platform.view.NetPageView;
import com.cw.platform.widget.PacketLayout;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
  /**
   * Preference key holding the day and the opening count as yyyyMMdd-n. setUp clears it so each
   * test counts from the first opening.
   */
  static final String COUNT = "DisplayPlatformAnnouncementCountFlag";
  final Context ctx = RuntimeEnvironment.getApplication();
  final List<Integer> codes = new ArrayList<>();

  @Before
  public void setUp() {
    TestSupport.signIn(ctx, "u6", "t6");
    PrefsUtil.getInstance(ctx).saveString(COUNT, "");
    CwPlatform.getInstance().setInitListener(codes::add);
  }

  @After
  public void tearDown() {
    CwPlatform.getInstance().setInitListener(null);
  }

  static NoticeActivity start() {
    return Robolectric.buildActivity(NoticeActivity.class).setup().get();
  }

  static PacketLayout page(NoticeActivity a) {
    // Here the content view's first child is a NetPageView, and the PacketLayout sits inside it.
    return ((NetPageView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getNetview();
  }

  /**
   * Marks the active network as Wi-Fi. Before this call the tests treat the network as mobile.
   */
  static void wifi(Context c) {
    ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm.getActiveNetworkInfo()).setConnectionType(ConnectivityManager.TYPE_WIFI);
  }

  static void assertBrowser(String url, Intent i) {
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals(url, i.getDataString());
  }

  @Test
  public void opensNoticeWithTitleAndCountsOpenings() {
    NoticeActivity a = start();
    AccountManager am = AccountManager.getInstance(a);
    assertEquals(am.getNoticeUrl(), shadowOf(page(a).getWebView()).getLastLoadedUrl());
    assertEquals(am.getNoticeTitle(), page(a).getBarView().getTitleTv().getText().toString());
    // The count is keyed to the date in this same format, so a second start on the same day gives
    // today-2 and not a new today-1.
    String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
    assertEquals(today + "-1", PrefsUtil.getInstance(ctx).getString(COUNT, ""));
    start();
    assertEquals(today + "-2", PrefsUtil.getInstance(ctx).getString(COUNT, ""));
  }

  @Test
  public void closeAndBackReport200AndFinish() {
    NoticeActivity a = start();
    page(a).getBarView().getRightBtn().performClick();
    assertTrue(a.isFinishing());
    a = start();
    assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(a.isFinishing());
    assertEquals(Arrays.asList(200, 200), codes);
  }

  @Test
  public void backInTheBarGoesBackAPageWhenTapped() {
    NoticeActivity a = start();
    WebView wv = page(a).getWebView();
    shadowOf(wv).pushEntryToHistory(AccountManager.getInstance(a).getNoticeUrl());
    shadowOf(wv).pushEntryToHistory("http://notice.test/next"); // a link on the notice page followed
    // Two history entries let the view go back. Once progress reaches 100 and the looper has run,
    // the left button is shown.
    shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
    shadowOf(Looper.getMainLooper()).idle();
    Button back = page(a).getBarView().getLeftBtn();
    assertTrue(back.isShown());
    int[] at = new int[2];
    back.getLocationInWindow(at);
    // The click is sent as a touch down and up at the button's centre in window coordinates, so it
    // passes through the activity's view tree.
    float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
    a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, shadowOf(wv).getGoBackInvocations());
  }

  @Test
  public void apkLinkOpensBrowserOnWifiElseAfterYes() {
    NoticeActivity a = start();
    WebView wv = page(a).getWebView();
    WebViewClient client = shadowOf(wv).getWebViewClient();
    String apk = "http://dl.test/game.apk";
    client.shouldOverrideUrlLoading(wv, apk); // mobile network
    assertNull(shadowOf(a).getNextStartedActivity());
    // Off Wi-Fi nothing starts yet. The positive button of the confirm dialog then starts the
    // browser view intent.
    Button yes = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
    assertEquals("是", yes.getText().toString());
    yes.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertBrowser(apk, shadowOf(a).getNextStartedActivity());
    wifi(ctx);
    client.shouldOverrideUrlLoading(wv, apk);
    assertBrowser(apk, shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void js2AndAnswersOnlyOnNoticeHost() throws Exception {
    NoticeActivity a = start();
    WebView wv = page(a).getWebView();
    Object bridge = shadowOf(wv).getJavascriptInterface("SdkItemClickListener");
    Method js = bridge.getClass().getMethod("JS2And", String.class, String.class);
    WebViewClient client = shadowOf(wv).getWebViewClient();
    // The bridge's host check follows the URL given to the client's onPageStarted, so the client
    // and the bridge share that state. Off the notice host the answer is an empty string, while
    // the message and packet pages answer null.
    client.onPageStarted(wv, AccountManager.getInstance(a).getNoticeUrl() + "/list", null);
    assertEquals("3.3.0", js.invoke(bridge, "getSdkVersionName", ""));
    client.onPageStarted(wv, "http://other.test/notice", null);
    assertEquals("", js.invoke(bridge, "getSdkVersionName", ""));
  }
}

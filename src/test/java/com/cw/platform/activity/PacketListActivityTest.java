/*
 * Tests the gift packet page. It opens by posting the encrypted account fields to the packet URL
 * and answers JS calls only on the packet host. It also copies codes, opens apk links, and handles
 * download and app gift links according to whether a helper app with a launcher activity is
 * installed.
 */
package com.cw.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.Environment;
import android.webkit.*;
import com.cw.platform.*;
import com.cw.platform.open.CwScreenOrientation;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class PacketListActivityTest {
  final Context ctx = RuntimeEnvironment.getApplication();
  PacketListActivity a;
  WebView wv;
  WebViewClient client;

  /**
   * The page posts when it is created, so the saved username, password, app key and orientation
   * must be in place before the activity is built.
   */
  @Before
  public void setUp() {
    TestSupport.signIn(ctx, "u6", "t6");
    PrefsUtil prefs = PrefsUtil.getInstance(ctx);
    prefs.saveString("username", "bob");
    prefs.saveString("password", "pw");
    AppInfo.appKey = "key7";
    AppInfo.screenOrientation = CwScreenOrientation.portrait;
    a = Robolectric.buildActivity(PacketListActivity.class).setup().get();
    wv = MessageActivityTest.page(a).getWebView();
    client = shadowOf(wv).getWebViewClient();
  }

  @After
  public void tearDown() {
    // These statics are shared with other tests, so they are put back after each test.
    AppInfo.appKey = "";
    AppInfo.screenOrientation = CwScreenOrientation.landscape;
    MessageActivityTest.Media.column = "_data";
  }

  /**
   * Checks that the latest post went to the packet URL with a content= body, and clears
   * lastPostedUrl so a later check sees only new posts. It then decrypts the hex that follows the
   * 8 characters of content=.
   */
  String posted() throws Exception {
    PostRecordingWebView w = Shadow.extract(wv);
    AccountManager am = AccountManager.getInstance(a);
    assertEquals(am.getPacketUrl(), w.lastPostedUrl);
    String body = new String(w.lastPostData, "UTF-8");
    assertTrue(body, body.startsWith("content="));
    w.lastPostedUrl = null;
    return MessageActivityTest.decrypt(body.substring(8), am.getContentKey());
  }

  @Test
  public void opensByPostingEncryptedAccountToPacketUrl() throws Exception {
    // The plain body is the saved username, password and app key, followed by further fields, all
    // joined by |.
    assertEquals("bob|pw|key7|2|0|330", posted());
  }

  @Test
  public void js2AndAnswersOnlyOnPacketHost() throws Exception {
    java.lang.reflect.Method js2And = client.getClass().getMethod("JS2And", String.class, String.class);
    client.onPageStarted(wv, AccountManager.getInstance(a).getPacketUrl(), null);
    assertEquals("3.3.0", js2And.invoke(client, "getSdkVersionName", ""));
    client.onPageStarted(wv, "http://other.test/gift", null);
    assertNull(js2And.invoke(client, "getSdkVersionName", ""));
  }

  @Test
  public void pickedImageWithoutDataColumnComesBackNull() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Robolectric.buildContentProvider(MessageActivityTest.Media.class).create("media");
    MessageActivityTest.Media.column = "title";
    // got starts as Uri.EMPTY, so assertNull shows the callback ran with null when the cursor has
    // no _data column.
    Uri[] got = {Uri.EMPTY};
    shadowOf(wv).getWebChromeClient().openFileChooser(v -> got[0] = v, "image/*", "");
    a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/7")));
    assertNull(got[0]);
  }

  @Test
  public void copyAndApkLinks() {
    client.shouldOverrideUrlLoading(wv, "http://sdk/copy/GIFT-123");
    ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("GIFT-123", cm.getText().toString());
    assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    NoticeActivityTest.wifi(ctx);
    String apk = "http://dl.test/game.apk";
    client.shouldOverrideUrlLoading(wv, apk);
    NoticeActivityTest.assertBrowser(apk, shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void helperAppLinks() throws Exception {
    // Clears the record of the opening post, so the null check below shows that the download link
    // did not post again while the helper app is absent.
    posted();
    client.shouldOverrideUrlLoading(wv, "http://sdk/download/7");
    assertEquals("安装了益玩游戏助手的用户才能领取APP专享礼包哦~",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertNull(((PostRecordingWebView) Shadow.extract(wv)).lastPostedUrl);

    // The first entry of the comma-separated packet packages gets a main activity with a launcher
    // filter. After that, the download and app gift links take their installed-helper paths.
    String pkg = AccountManager.getInstance(a).getPacketPackages().split(",")[0];
    ComponentName main = new ComponentName(pkg, pkg + ".Main");
    ShadowPackageManager pm = shadowOf(a.getPackageManager());
    pm.addActivityIfNotPresent(main);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    pm.addIntentFilterForActivity(main, launcher);

    client.shouldOverrideUrlLoading(wv, "http://sdk/download/7");
    // With the helper present, the download link posts again and the fifth field changes from 0 to
    // 1.
    assertEquals("bob|pw|key7|2|1|330", posted());
    String gift = "http://sdk/appgift/http://gift.test/p";
    client.shouldOverrideUrlLoading(wv, gift);
    assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
    client.shouldOverrideUrlLoading(wv, gift);
    assertEquals("http://gift.test/p", shadowOf(wv).getLastLoadedUrl());
  }
}

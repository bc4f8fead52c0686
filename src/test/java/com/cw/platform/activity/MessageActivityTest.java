/*
 * Tests the message page: the URL it loads carries an AES-encrypted query, its JS bridge answers
 * only on the message host, and images picked through the file chooser come back compressed or as
 * null. A fake media provider supplies the picked path, and PacketListActivityTest also uses its
 * static fields.
 */
package com.cw.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.*;
import com.cw.platform.TestSupport;
import com.cw.platform.activity.MessageActivity.MyWebViewClient;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.widget.PacketLayout;
import java.io.*;
import java.math.BigInteger;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

  /**
   * The encrypted query carries the signed-in user's id, which the first test checks as u6.
   */
  @Before
  public void setUp() {
    TestSupport.signIn(RuntimeEnvironment.getApplication(), "u6", "t6");
  }

  static MessageActivity start() {
    return Robolectric.buildActivity(MessageActivity.class).setup().get();
  }

  /**
   * The activity's content view holds the PacketLayout as its first child. PacketListActivityTest
   * reuses this helper.
   */
  static PacketLayout page(Activity a) {
    return (PacketLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
  }

  /**
   * Turns the hex into bytes and decrypts them with AES/ECB using the UTF-8 key. The prefix byte
   * 10 has its sign bit clear, so toByteArray adds no sign byte and the cipher text starts at
   * index 1: hex 00ab becomes bytes 10 00 ab, and 00 ab are decrypted.
   */
  static String decrypt(String hex, String key) throws Exception {
    byte[] b = new BigInteger("10" + hex, 16).toByteArray(); // 0x10 keeps leading zeros
    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
    c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
    return new String(c.doFinal(b, 1, b.length - 1), "UTF-8");
  }

  @Test
  public void opensMessageUrlWithEncryptedParamsBackCloses() throws Exception {
    MessageActivity a = start();
    AccountManager am = AccountManager.getInstance(a);
    // The loaded URL is split at ? into the message URL and the hex of the encrypted query.
    String[] url = shadowOf(page(a).getWebView()).getLastLoadedUrl().split("\\?");
    assertEquals(am.getMessageUrl(), url[0]);
    String q = decrypt(url[1], am.getContentKey());
    assertTrue(q, q.startsWith("protocol=10000&appid=") && q.contains("&userid=u6&") && q.endsWith("&version=3"));
    assertFalse("the bar's 关闭 is not wired here", page(a).getBarView().getRightBtn().isShown());
    page(a).getBackBtn().performClick();
    assertTrue(a.isFinishing());
  }

  @Test
  public void js2AndAnswersOnlyOnMessageHost() {
    MessageActivity a = start();
    WebView wv = page(a).getWebView();
    MyWebViewClient bridge =
        (MyWebViewClient) shadowOf(wv).getJavascriptInterface("SdkItemClickListener");
    bridge.onPageStarted(wv, AccountManager.getInstance(a).getMessageUrl() + "?x", null);
    assertEquals("3.3.0", bridge.JS2And("getSdkVersionName", ""));
    bridge.onPageStarted(wv, "http://other.test/message", null);
    assertNull(bridge.JS2And("getSdkVersionName", ""));
  }

  // the device's media store
  public static class Media extends ContentProvider {
    /**
     * Each query answers one row with one column, named by column and holding path. Tests set
     * these statics before the chooser result is handled.
     */
    static String path, column = "_data";
    public boolean onCreate() { return true; }
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {column});
      c.addRow(new Object[] {path});
      return c;
    }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void pickedJpgComesBackCompressedGifAsNull() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Robolectric.buildContentProvider(Media.class).create("media");
    MessageActivity a = start();
    File src = new File(a.getCacheDir(), "p.jpg");
    try (OutputStream out = new FileOutputStream(src)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    WebChromeClient chrome = shadowOf(page(a).getWebView()).getWebChromeClient();
    Intent picked = new Intent().setData(Uri.parse("content://media/external/7"));
    Uri[] got = new Uri[1];
    Media.path = src.getPath();
    // The callback stores whatever URI the chooser hands back, and request code 1 in
    // onActivityResult delivers the pick to this chooser.
    chrome.openFileChooser(v -> got[0] = v, "image/*", "");
    a.onActivityResult(1, Activity.RESULT_OK, picked);
    File copy = new File(Environment.getExternalStorageDirectory(), "changwan/compress2.jpg");
    assertEquals(Uri.fromFile(copy), got[0]);
    assertTrue(copy.length() > 0);
    // got[0] still holds the jpg URI at this point, so assertNull shows the callback was called
    // again with null for a gif.
    Media.path = "/sdcard/a.gif";
    chrome.openFileChooser(v -> got[0] = v, "image/*", "");
    a.onActivityResult(1, Activity.RESULT_OK, picked);
    assertNull(got[0]);
  }
}

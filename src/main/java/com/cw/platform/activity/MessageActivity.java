/*
 * Shows the account's message page in a full-screen WebView and links it to the rest of the SDK.
 * initViews encrypts a query of app, device and login fields with the account's content key and
 * loads it after the message URL. MyWebViewClient routes navigation and stores the loading page
 * address in pageUrl. As the JavaScript object SdkItemClickListener, it forwards calls to
 * JsCommandHandler only while isMessagePage accepts that address. Image uploads pass from
 * openFileChooser through openImageChooser and onActivityResult to resolveImageUri, which share
 * uploadCallback, count and imagePath. Each open* method starts another package's splash screen in
 * a new task with one extra.
 */
package com.cw.platform.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.base.SdkLifecycle;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.sdk.ImageDiskCache;
import com.cw.platform.sdk.JsCommandHandler;
import com.cw.platform.widget.PacketLayout;
import com.cw.platform.open.CwScreenOrientation;
import com.cw.platform.util.AppInfo;
import com.cw.platform.util.CryptoUtil;
import com.cw.platform.util.DeviceUtil;
import com.cw.platform.util.DeviceUtil2;
import com.cw.platform.util.FileUtil;
import com.cw.platform.util.LogUtil;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.StringUtil;

import java.io.File;

/**
 * 全局消息界面类
 */
public class MessageActivity extends BaseActivity {

	private static final String TAG = MessageActivity.class.getSimpleName();
	/**
	 * Set in initViews from the cleartext query; if encryption throws it stays null, and the
	 * loaded URL then ends in "?null" because null concatenates as that text.
	 */
	private String encryptedParams; // 加密后的请求参数

	private Button backButton, rightButton; // 后退按钮 右侧按钮
	private PacketLayout pageLayout; // 整个布局
	private WebView webView; // 浏览器控件

	// 网页选择文件后的回调
	ValueCallback<Uri> uploadCallback;
	private WebViewClient webViewClient;
	private String messageUrl; // 消息页面地址
	/**
	 * Set to firstImageNumber in initViews and raised by one for each accepted image, so
	 * successive compressed copies get new names such as compress2.jpg, then compress3.jpg.
	 */
	private int count; // 压缩图片文件的序号
	private final int firstImageNumber = 1;

	public static final String URL_KEY = "url";

	/**
	 * Extra keys for the splash screen that the open* methods start; each of those methods puts
	 * exactly one of these keys.
	 */
	public static final String TO_WEB_ACTIVITY_KEY = "towebactivityfromsdkkey";
	public static final String TO_ARCHIVES_INFO_KEY = "toarchivesinfofromsdkkey";
	public static final String TO_ARCHIVES_LIST_KEY = "toarchiveslistfromsdkkey";

	public static final String TO_GAME_INFO_KEY = "togameinfofromsdkkey";
	public static final String TO_GAME_LIST_KEY = "togamelistfromsdkkey";

	public static final String TO_GIFT_PACK_INFO_KEY = "togiftpackinfofromsdkkey";
	public static final String TO_GIFT_PACK_LIST_KEY = "togiftpacklistfromsdkkey";
	public static final String TO_GAME_GIFT_PACK_LIST_KEY = "togamegiftpacklistfromsdkkey";

	public static final String TO_ADD_TO_DOWNLOAD_KEY = "toaddtodownloadfromsdkkey";
	public static final String TO_DOWNLOAD_ACTIVITY_KEY = "todownloadactivityfromsdkkey";
	public static final String TO_TICKET_LIST_KEY = "toticketlistfromsdkkey";
	public static final String TO_TICKET_INFO_KEY = "toticketinfofromsdkkey";

	/**
	 * Name under which MyWebViewClient is exposed to page scripts, which then call
	 * SdkItemClickListener.JS2And(key, value).
	 */
	public static final String JS_LISTENER_NAME = "SdkItemClickListener";
	/**
	 * Target path of the compressed upload, set in openImageChooser and set again in
	 * resolveImageUri once count has grown.
	 */
	String imagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView, which is why this comes
		// first and the layout is set only later in onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏

		// Resource ids are loaded lazily on first use. If the id is still zero or below after
		// init, the activity is finished and goes no further.
		if (ResourceIds.page.messageId == 0) {
			ResourceIds.init(this);
		}
		if (ResourceIds.page.messageId <= 0) {
			finish();
			return;
		}
		// Paired with the unregister call in onDestroy.
		SdkLifecycle.register(this);

		// initViews has to run before setContentView and initListeners, because both use
		// pageLayout and the buttons it creates.
		initViews();
		setContentView(pageLayout);
		initListeners();
	}

	protected void onDestroy() {
		super.onDestroy();
		SdkLifecycle.unregister(this);
	}

	private void initListeners() {

		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();
			}
		});
		// The bar's left button only steps back in page history; onPageFinished keeps it visible
		// only while a back step exists, and does nothing when there is none.
		pageLayout.getBarView().getLeftBtn()
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (webView.canGoBack()) {
							webView.goBack();
						}

					}
				});

	}

	private void initViews() {

		pageLayout = new PacketLayout(this);
		LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pageLayout.setLayoutParams(pageParams);
		pageLayout.getContentTv().setText("消息");

		backButton = pageLayout.getBackBtn();
		webView = pageLayout.getWebView();
		// Each new screen instance starts its upload file numbering again from the first number.
		count = firstImageNumber;

		String url = AccountManager.getInstance(this).getMessageUrl();
		messageUrl = url;
		// Orientation code sent to the server: portrait gives 1, while landscape and any other
		// setting give 0.
		int screenOrientation = 0;

		if (AppInfo.screenOrientation == CwScreenOrientation.landscape) {
			screenOrientation = 0;
		} else if (AppInfo.screenOrientation == CwScreenOrientation.portrait) {
			screenOrientation = 1;
		}

		// Fixed protocol, SDK version and version fields plus app, device, login and orientation
		// fields, joined as key=value pairs with &, then encrypted below before they go on the
		// URL.
		String cleartextParams = "protocol=10000&appid="
				+ AppInfo.appId + "&packetid=" + AppInfo.packetId + "&devicecode="
				+ DeviceUtil2.getDeviceID(this) + "&phonemodel="
				+ DeviceUtil2.getModel() + "&resolution="
				+ DeviceUtil2.getResolution(this) + "&connecttype="
				+ DeviceUtil2.getConnectType(this) + "&sdkversionid=330&userid="
				+ AccountManager.getLoginInfo(this).getUserId()
				+ "&screenOrientation=" + screenOrientation + "&version=3";
		webViewClient = new MyWebViewClient();
		webView.setWebViewClient(webViewClient);
		// One client object acts as both the navigation handler and the JavaScript bridge, so
		// JS2And can read the pageUrl that onPageStarted records.
		webView.addJavascriptInterface(webViewClient, JS_LISTENER_NAME);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// Passes the WebView's 0 to 100 load progress straight to the layout's progress
				// text.
				pageLayout.setProgressText(newProgress);

			}

			// Only one request is taken at a time: while uploadCallback is set, new requests are
			// ignored. onActivityResult, or openImageChooser when there is no SD card, answers the
			// callback and clears it.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				if (uploadCallback == null) {
					uploadCallback = uploadMsg;
					openImageChooser();
				}
			}

			// The one- and three-argument overloads both lead to the two-argument version;
			// acceptType and capture do not change the picker, which always asks for images.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				this.openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				this.openFileChooser(uploadMsg, acceptType);
			}

		});
		// If encryption throws, only the stack trace is printed and loading goes on with whatever
		// encryptedParams holds.
		try {
			encryptedParams = CryptoUtil.encrypt(cleartextParams, AccountManager
					.getInstance(MessageActivity.this).getContentKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "Msg =" + url + "?" + encryptedParams);
		webView.loadUrl(url + "?" + encryptedParams);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public class MyWebViewClient extends WebViewClient {

		/**
		 * Written on the UI thread in onPageStarted and read in JS2And, which the WebView calls on
		 * its own background thread; volatile makes the latest address visible there.
		 */
		private volatile String pageUrl; // 当前加载的页面地址

		/**
		 * Any URL containing ".apk" is handed to an outside browser, with a confirmation first
		 * when getNetType is not NET_WIFI. Every other URL loads in this WebView. Always returning true
		 * means the WebView never handles the URL on its own.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.info(TAG, "shouldOverrideUrlLoading=" + url);
			// A plain substring test, so ".apk" anywhere in the URL, even inside a query string,
			// sends it to the browser.
			if (url.indexOf(".apk") != -1) {
				if (DeviceUtil2.NET_WIFI != DeviceUtil2.getNetType(MessageActivity.this)) {
					showConfirmDialog(false, 0, "提示",
							"当前不是WIFI网络，下载游戏将会产生流量费用（具体资费情况请咨询当地运营商），确认继续下载吗？",
							"是", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Uses the browser activity that DeviceUtil2 reports, and
									// falls back to the stock Android browser component when it
									// reports none.
									ActivityInfo aInfo = DeviceUtil2
											.getBrowserActivityInfo(MessageActivity.this);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, Uri
													.parse(url));
									if (aInfo != null) {
										intent.setClassName(aInfo.packageName,
												aInfo.name);
									} else {
										intent.setClassName("com.android.browser",
												"com.android.browser.BrowserActivity");
									}
									startActivity(intent);
								}
							}, "否", new DialogInterface.OnClickListener() {

								// Choosing No starts nothing and leaves the current page as it is.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
								}
							});
				
				} else {
					ActivityInfo aInfo = DeviceUtil2.getBrowserActivityInfo(MessageActivity.this);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					if (aInfo != null) {
						intent.setClassName(aInfo.packageName, aInfo.name);
					} else {
						intent.setClassName("com.android.browser",
								"com.android.browser.BrowserActivity");
					}
					startActivity(intent);
				}
			} else {

				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Runs after every finished load so the left bar button follows the history state.
			if (webView.canGoBack()) {
				pageLayout.getBarView().getLeftBtn()
						.setVisibility(View.VISIBLE);
			} else {
				pageLayout.getBarView().getLeftBtn()
						.setVisibility(View.INVISIBLE);
			}

		}

		public void onReceivedSslError(WebView view,
				android.webkit.SslErrorHandler handler,
				android.net.http.SslError error) {
			Log.i(TAG, "error=" + error.toString());
			// Cancelling makes the WebView abort any load that has a certificate error instead of
			// showing it.
			handler.cancel();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.info(TAG, "onPageStarted=" + url);
			// Stored before the new page's scripts can run, so JS2And checks the page that is now
			// loading rather than the previous one.
			pageUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@JavascriptInterface
		public String JS2And(String key, String value) {
			// Calls from any page outside the message site return null and never reach
			// JsCommandHandler.
			if (!isMessagePage(pageUrl)) {
				return null;
			}
			return JsCommandHandler.handleJsCall(MessageActivity.this, key,
					value);
		}

	}

	private boolean isMessagePage(String url) {
		if (url == null || messageUrl == null) {
			return false;
		}
		Uri base = Uri.parse(messageUrl);
		Uri page = Uri.parse(url);
		if (base.getHost() == null || !base.getHost().equalsIgnoreCase(page.getHost())) {
			return false;
		}
		return base.getScheme() == null || base.getScheme().equalsIgnoreCase(page.getScheme());
	}

	/**
	 * The target package is packetId and the url goes under TO_WEB_ACTIVITY_KEY; the other open*
	 * methods below differ only in key and value.
	 */
	public void openWebPage(String packetId, String url) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_WEB_ACTIVITY_KEY, url);
		intent.setComponent(new ComponentName(packetId,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	public void openArchivesInfo(String packetId, String archivesJson) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_ARCHIVES_INFO_KEY, archivesJson);
		intent.setComponent(new ComponentName(packetId,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	public void openArchivesList(String packetId, String archivesListJson) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_ARCHIVES_LIST_KEY, archivesListJson);
		intent.setComponent(new ComponentName(packetId,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	public void openGameInfo(String packetId, String json) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_GAME_INFO_KEY, json);
		intent.setComponent(new ComponentName(packetId,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	public void openGameList(String packetId, String json) {

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_GAME_LIST_KEY, json);
		intent.setComponent(new ComponentName(packetId,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	/**
	 * Here the package comes from packageName and the gift pack id is sent as decimal text;
	 * applicationId is not put in the Intent.
	 */
	public void openGiftPackInfo(long giftpackID, String packageName,
			String applicationId) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_GIFT_PACK_INFO_KEY, String.valueOf(giftpackID));
		intent.setComponent(new ComponentName(packageName,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	public void openGiftPackList(String packetId, String applicationId) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_GIFT_PACK_LIST_KEY, applicationId);
		intent.setComponent(new ComponentName(packetId,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	public void openGameGiftPackList(String packetId, String applicationId) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_GAME_GIFT_PACK_LIST_KEY, applicationId);
		intent.setComponent(new ComponentName(packetId,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	public void openTicketList(String packetId, String applicationId) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_TICKET_LIST_KEY, applicationId);
		intent.setComponent(new ComponentName(packetId,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	/**
	 * Both ids travel as one comma-joined string, e.g. 12 and 345 give "12,345"; the target
	 * package is packageName.
	 */
	public void openTicketInfo(int packetID, int ticketID, String packageName,
			String applicationId) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_TICKET_INFO_KEY, String.valueOf(packetID) + ","
				+ String.valueOf(ticketID));
		intent.setComponent(new ComponentName(packageName,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	/**
	 * Package comes from packageName, and applicationId is the value under TO_ADD_TO_DOWNLOAD_KEY.
	 */
	public void openAddToDownload(String packageName, String applicationId) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_ADD_TO_DOWNLOAD_KEY, applicationId);
		intent.setComponent(new ComponentName(packageName,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);

	}

	public void openDownloadActivity(String packageName, String applicationId) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TO_DOWNLOAD_ACTIVITY_KEY, applicationId);
		intent.setComponent(new ComponentName(packageName,
				"com.cw.gamebox.ui.SplashActivity"));
		startActivity(intent);
	}

	/**
	 * Splits the stored package list on commas and returns true at the first installed one. An
	 * empty first entry means no list, e.g. "" splits to [""] and gives false.
	 */
	private Boolean isPacketInstalled() {
		String packetIDs = AccountManager.getInstance(this).getPacketPackages();
		String[] packetID = packetIDs.split("\\,");
		if (packetID == null || StringUtil.isEmpty(packetID[0])) {
			return false;
		}

		for (int i = 0; i < packetID.length; i++) {
			if (DeviceUtil.isApkInstalled(this, packetID[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Works only when external storage exists, else the pending callback gets null. The file at the
	 * current counter is removed before the picker opens. Request code 1 is the value
	 * onActivityResult checks for.
	 */
	private void openImageChooser() {

		if (ImageDiskCache.existSD()) {
			imagePath = getImageDirectory() + File.separator + "compress" + count + ".jpg";
			FileUtil.deleteFile(imagePath);
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pickIntent.setType("image/*");
			Intent chooser = Intent.createChooser(pickIntent,
					"Select Picture");
			startActivityForResult(chooser, 1);
		} else {
			Toast.makeText(this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
			uploadCallback.onReceiveValue(null);
			uploadCallback = null;
		}
	}

	/**
	 * 该方法获取图片存储缓存目录
	 * 
	 * @return 缓存目录，没有SD卡时为null
	 */
	public static File getImageDirectory() {
		// Returns the changwan folder under external storage, creating it with any missing
		// parents, or null without external storage.
		File directory = null;
		if (ImageDiskCache.existSD()) {
			// 准备一个路径对象，存放图片
			directory = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/changwan");
			if (!directory.exists()) {
				directory.mkdirs();
			}
		} else {
			System.out.println("没有加载SD卡");
		}
		return directory;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results that arrive with no pending upload are ignored. A request code other than 1, or
		// a pick that returns no data, answers the page with null so the callback is still
		// released.
		if (uploadCallback != null) {
			Uri result = null;
			if (requestCode == 1) {

				if (data != null) {
					result = resolveImageUri(data);
				} else
					Toast.makeText(this, "取消选择图片！", Toast.LENGTH_SHORT).show();
			}
			uploadCallback.onReceiveValue(result);
			uploadCallback = null;
		}
	}

	/**
	 * Turns the picked content Uri into a file path through the MediaStore DATA column. The path
	 * must end in .png, .PNG, .jpg, .JPG or .jpeg, and the image is then compressed into a new
	 * numbered file whose Uri is returned; each rejected case shows a toast and returns null.
	 */
	private Uri resolveImageUri(Intent data) {
		Uri result = null;
		String path = null;
		String proj[] = { MediaStore.Images.Media.DATA };
		if (data.getData() == null) {
			Toast.makeText(this, "获取图片数据失败", Toast.LENGTH_SHORT).show();
			return result;
		}
		/** 从Uri中获取文件真实路径 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Cursor cursor = getContentResolver().query(data.getData(), proj,
					null, null, null);
			if (cursor != null) {
				int columnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// A missing column or an empty result leaves path null, which the extension check
				// below rejects.
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(columnIndex);
				}
				cursor.close();
			} else {
				Toast.makeText(this, "获取图片数据失败", Toast.LENGTH_SHORT).show();
				return result;
			}
		} else {
			Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(columnIndex);
				}
			} else {
				Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT)
						.show();
				return result;
			}
		}
		// The test is case-sensitive beyond the listed forms, so ".Jpg" or ".JPEG" are refused.
		if (path != null
				&& (path.endsWith(".png") || path.endsWith(".PNG")
						|| path.endsWith(".jpg") || path.endsWith(".JPG")
						|| path.endsWith(".jpeg"))) {
			// The counter goes up before the name is built, e.g. from 1 to 2 giving compress2.jpg,
			// so each accepted image writes a new file.
			count = count + 1;
			imagePath = getImageDirectory() + File.separator + "compress" + count + ".jpg";
			File file = FileUtil.compressImage(path, imagePath);
			result = Uri.fromFile(file);
		} else {
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back only steps through the WebView history and is always consumed, so the back key
		// never closes this screen; the back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

package com.cw.platform.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cw.platform.base.SdkLifecycle;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.sdk.ImageDiskCache;
import com.cw.platform.sdk.JsCommandHandler;
import com.cw.platform.widget.PacketLayout;
import com.cw.platform.open.CwScreenOrientation;
import com.cw.platform.util.AppInfo;
import com.cw.platform.util.DeviceUtil2;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.LogUtil;
import com.cw.platform.util.PrefsUtil;
import com.cw.platform.util.StringUtil;
import com.cw.platform.util.CryptoUtil;
import com.cw.platform.util.DeviceUtil;
import com.cw.platform.util.FileUtil;

import java.io.File;

/**
 * 礼包中心
 */
public class PacketListActivity extends BaseActivity {
	public static final String URL = "url";
	private static final String TAG = PacketListActivity.class.getSimpleName();

	private Button backButton;
	private PacketLayout contentView;
	private WebView webView;

	private String redirectUrl;
	private Boolean awaitingRedirect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// ResourceIds is initialised only when packetId is still 0; if it is still not positive
		// afterwards, the activity finishes before registering with SdkLifecycle or building any
		// view.
		if (ResourceIds.page.packetId == 0) {
			ResourceIds.init(this);
		}

		if (ResourceIds.page.packetId <= 0) {
			finish();
			return;
		}

		SdkLifecycle.register(this);
		// Order matters: buildContent fills content, which initView posts, and initView creates
		// contentView and backButton, which setContentView and bindListeners then use.
		buildContent();
		initView();
		setContentView(contentView);
		bindListeners();
	}

	/**
	 * Holds the encrypted payload; each post adds the "content=" prefix in place, so every later
	 * post calls buildContent first to reassign it.
	 */
	String content = "";
	private void buildContent() {
		// Boxed flag, first set here before any page loads, so onPageStarted and
		// shouldOverrideUrlLoading never read it as null.
		awaitingRedirect = false;

		// Landscape and any unrecognised orientation send 1; only portrait sends 2.
		int orientation = 1;
		if (AppInfo.screenOrientation == CwScreenOrientation.landscape) { // 横屏
			orientation = 1;
		} else if (AppInfo.screenOrientation == CwScreenOrientation.portrait) { // 竖屏
			orientation = 2;
		}

		int installed = 0;
		if (isPacketAppInstalled()) {
			installed = 1;
		}

		try {
			// For example, user "a", password "b", appKey "k", portrait, gift app installed gives
			// "a|b|k|2|1|330" before encryption with the account's content key.
			StringBuilder temp = new StringBuilder();
			// 用户名|密码|应用标识|屏幕方向|是否已安装礼包App|330
			temp.append(PrefsUtil.getInstance(this).getString("username", ""))
			.append("|").append(PrefsUtil.getInstance(this).getString("password", "")).append("|")
			.append(AppInfo.appKey).append("|").append(orientation)
			.append("|").append(installed).append("|").append("330");
			content = CryptoUtil.encrypt(temp.toString(), AccountManager.getInstance(this).getContentKey());
			LogUtil.info(TAG, "forum content=" + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkLifecycle.unregister(this);
	}

	private void bindListeners() {
		// 返回按钮：关闭页面
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 顶部返回上一页按钮
		contentView.getBarView().getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without history the top button does nothing; closing the page is left to
				// backButton.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
	}

	private void initView() {
		contentView = new PacketLayout(this);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		contentView.getContentTv().setText("礼包中心");
		backButton = contentView.getBackBtn();
		webView = contentView.getWebView();

		// 图片文件序号从 1 开始
		count = 1;

		// 添加点击事件监听
		final String packetUrl = AccountManager.getInstance(this).getPacketUrl();
		// Every branch returns true, so the WebView never navigates on its own; ordinary links are
		// reloaded explicitly through view.loadUrl.
		WebViewClient mWebClient = new WebViewClient() {
			// Volatile because JS2And runs on a bridge thread while onPageStarted writes it on the
			// UI thread.
			private volatile String pageUrl; // 当前加载的页面地址，JS桥在后台线程读取

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.info(TAG, "shouldOverrideUrlLoading=" + url);
				if (url.startsWith("http://sdk/copy/")) {
					String parts[] = url.split("http://sdk/copy/");
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(parts[1]);
					Toast.makeText(PacketListActivity.this, "复制成功！", Toast.LENGTH_SHORT).show();
				} else if (url.startsWith("http://sdk/download/")) {
					// With the app installed, the payload is rebuilt (installed flag now 1) and
					// re-posted, reloading the gift center. Otherwise an install dialog is shown,
					// and isOpenApp is cleared so the next appgift tap launches the app.
					if (isPacketAppInstalled()) {
						buildContent();
						content = "content=" + content;
						webView.postUrl(packetUrl, content.getBytes());
					} else {
						showConfirmDialog(false, 0, "安装益玩助手", "安装了益玩游戏助手的用户才能领取APP专享礼包哦~", "稍后看看", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}, "安装益玩助手", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								JsCommandHandler.downloadAndInstallApp(PacketListActivity.this);
							}
						});
						PrefsUtil.getInstance(PacketListActivity.this).saveBoolean("isOpenApp", false);
					}
				} else if (url.startsWith("http://sdk/appgift/")) {
					if (!isPacketAppInstalled()) {
						buildContent();
						content = "content=" + content;
						webView.postUrl(packetUrl, content.getBytes());
					} else {
						boolean isOpenApp = PrefsUtil.getInstance(PacketListActivity.this).getBoolean("isOpenApp", false);
						if (isOpenApp) {
							view.loadUrl(url.split("http://sdk/appgift/")[1]);
						} else {
							launchGiftApp();
						}
					}
				} else if (url.indexOf(".apk") != -1) {
					openDownloadUrl(url);
				}else {
					// Only the first URL after the packet page starts is kept as redirectUrl, then
					// recording stops until the packet URL loads again.
					if (awaitingRedirect) {
						redirectUrl = url;
						awaitingRedirect = false;
					}
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The back-a-page button shows only when there is history and the finished page is
				// not the recorded redirect.
				if (webView.canGoBack()) {
					// 如果当前加载成功的是重定向页面，不显示返回上一页按钮
					if (!isSameUrl(redirectUrl, url)) {
						contentView.getBarView().getLeftBtn().setVisibility(View.VISIBLE);
					} else {
						contentView.getBarView().getLeftBtn().setVisibility(View.INVISIBLE);
					}
				} else {
					contentView.getBarView().getLeftBtn().setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.i(TAG, "error=" + error.toString());
				// Any certificate error aborts the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtil.info(TAG, "onPageStarted=" + url);
				pageUrl = url;
				super.onPageStarted(view, url, favicon);

				// 如果开始加载的是礼包中心页面，那么开始记录随后的跳转
				if (isSameUrl(url, packetUrl)) {
					awaitingRedirect = true;
				}
			}

			// Exposed to pages under the name "SdkItemClickListener"; the page calls JS2And(param,
			// data) and receives JsCommandHandler's string result.
			@JavascriptInterface
			public String JS2And(String param, String data) {
				// 不在礼包中心主机上的页面得到null，不进入任何处理
				if (!isSameHost(pageUrl, packetUrl)) {
					return null;
				}
				return JsCommandHandler.handleJsCall(PacketListActivity.this, param, data);
			}
		};

		webView.setWebViewClient(mWebClient);
		webView.addJavascriptInterface(mWebClient, "SdkItemClickListener");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				contentView.setProgressText(newProgress);
			}

			// All three openFileChooser arities funnel into the two-argument form; acceptType and
			// capture are not used for picking.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				// Only one pick runs at a time; a request arriving while a callback is pending is
				// ignored and never answered.
				if (uploadCallback == null) {
					uploadCallback = uploadMsg;
					openImagePicker();
				}
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}
		});
		Log.i("testing", "content="+ content);
		Log.i("testing","packetUrl="+packetUrl);
		Log.i("testing", "contentbyte="	+ content.getBytes());
		// The initial load is a POST whose body is "content=<encrypted payload>".
		content = "content=" + content;
		webView.postUrl(packetUrl, content.getBytes());
	}

	/**
	 * Pending page callback, set by openFileChooser and answered exactly once, in onActivityResult
	 * or in openImagePicker's no-SD branch.
	 */
	ValueCallback<Uri> uploadCallback;
	String imagePath = "";
	int count;
	final int pickRequestCode = 1;

	private void openImagePicker() {
		if (ImageDiskCache.existSD()) {
			// With count 1 this creates "<imageDir>/compress1.jpg". getImageUri increments count
			// before compressing, so the first accepted pick is written to compress2.jpg.
			imagePath = getImageDir() + File.separator + "compress" + count + ".jpg";
			FileUtil.createFile(this.imagePath);
			Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pickIntent.setType("image/*");
			Intent chooser = Intent.createChooser(pickIntent, "Select Picture");
			startActivityForResult(chooser, pickRequestCode);
		} else {
			Toast.makeText(this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
			// Answering null tells the page the pick failed, and clearing the field allows a new
			// request.
			uploadCallback.onReceiveValue(null);
			uploadCallback = null;
		}
	}

	/**
	 *
	 * 获得存放图片的目录
	 * 路径为 SD卡目录/changwan
	 */
	public static File getImageDir() {
		// Returns null when there is no SD card; otherwise creates the "changwan" directory on
		// first use.
		File directory = null;
		if (ImageDiskCache.existSD()) // 如果有SD卡，那么将图片存放在 SD卡目录/changwan
		{
			directory = new File(Environment.getExternalStorageDirectory().getPath() + "/changwan");
			if (!directory.exists())
				directory.mkdirs();
		} else {
			System.out.println("没有加载SD卡");
		}
		return directory;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any result while a callback is pending completes it: a foreign request code or a null
		// intent yields null.
		if (uploadCallback != null) {
			Uri res = null;

			if (requestCode == pickRequestCode) {
				if (intent != null) {
					res = getImageUri(intent);
				} else {
					Toast.makeText(this, "取消选择图片！", Toast.LENGTH_SHORT).show();
				}
			}
			uploadCallback.onReceiveValue(res);
			uploadCallback = null;
		}
	}

	private Uri getImageUri(Intent intent) {
		Uri res = null;
		String[] projection = { MediaStore.Images.Media.DATA };

		// The file path comes from the DATA column. The API 17+ path closes its cursor here, while
		// the managedQuery cursor is left to the activity to manage.
		if (intent.getData() == null) {
			Toast.makeText(this, "获取图片数据失败", Toast.LENGTH_SHORT).show();
		} else {
			String srcPath = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Cursor cursor = this.getContentResolver().query(intent.getData(), projection, null,
						null, null);
				if (cursor == null) {
					Toast.makeText(this, "获取图片数据失败", Toast.LENGTH_SHORT).show();
					return res;
				}
				int columnIndex = cursor.getColumnIndex(projection[0]);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					srcPath = cursor.getString(columnIndex);
				}
				cursor.close();
			} else {
				Cursor cursor = PacketListActivity.this.managedQuery(intent.getData(),
						projection, null, null, null);
				if (cursor == null) {
					Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
					return res;
				}
				int columnIndex = cursor.getColumnIndex(projection[0]);
				if (columnIndex >= 0 && cursor.moveToFirst())
					srcPath = cursor.getString(columnIndex);
			}

			// Only the extension is checked: "a.JPG" is accepted, but "a.JPEG" and "a.gif" are
			// rejected with a toast and a null result.
			if (srcPath != null && (srcPath.endsWith(".png") || srcPath.endsWith(".PNG") || srcPath.endsWith(".jpg") || srcPath.endsWith(".JPG") || srcPath.endsWith(".jpeg"))) {
				// Incrementing first gives each accepted image a fresh file name, e.g.
				// compress2.jpg, then compress3.jpg.
				count += 1;
				imagePath = getImageDir() + File.separator + "compress" + count + ".jpg";
				File desFile = FileUtil.compressImage(srcPath, imagePath);
				res = Uri.fromFile(desFile);
			} else {
				Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
			}
		}

		return res;
	}

	/**
	 * 根据某App的下载地址，判断手机是否安装有相应的浏览器，如有跳转；否则调用系统浏览器打开下载地址
	 */
	private void openDownloadUrl(final String downloadUrl) {
		// Off WiFi the user must confirm, and "否" does nothing. Both paths open the URL in the
		// browser activity from DeviceUtil2, falling back to the stock browser component.
		if (DeviceUtil2.NET_WIFI != DeviceUtil2.getNetType(this)) {
			showConfirmDialog(false, 0, "提示",
					"当前不是WIFI网络，下载游戏将会产生流量费用（具体资费情况请咨询当地运营商），确认继续下载吗？", "是",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							ActivityInfo info = DeviceUtil2.getBrowserActivityInfo(PacketListActivity.this);
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
							if (info != null) {
								intent.setClassName(info.packageName, info.name);
							} else {
								intent.setClassName("com.android.browser",
										"com.android.browser.BrowserActivity");
							}
							startActivity(intent);
						}
					}, "否",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {

						}
					});
		} else {
			ActivityInfo info = DeviceUtil2.getBrowserActivityInfo(this);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
			if (info != null) {
				intent.setClassName(info.packageName, info.name);
			} else {
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
			}
			startActivity(intent);
		}
	}

	/**
	 * 判断手机是否安装有礼包中心app
	 */
	private Boolean isPacketAppInstalled() {
		// Packages are comma separated, e.g. "p1,p2"; the first installed one returns true, and an
		// empty first entry means false without checking the rest.
		final String packetName[] = AccountManager.getInstance(this).getPacketPackages().split("\\,");
		if (packetName != null && !StringUtil.isEmpty(packetName[0])) {
			for (int i = 0; i < packetName.length; i++) {
				if (DeviceUtil.isApkInstalled(this, packetName[i])) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 启动对应的礼包中心App
	 */
	private void launchGiftApp() {
		// The flag is saved before launching, and only the first listed package is ever launched.
		PrefsUtil.getInstance(this).saveBoolean("isOpenApp", true);
		final String packetName[] = AccountManager.getInstance(this).getPacketPackages().split("\\,");
		if (packetName != null && !StringUtil.isEmpty(packetName[0])) {
			DeviceUtil.launchApp(this, packetName[0]);
		}
	}

	/**
	 * 只比较主机（忽略大小写）和协议
	 */
	private boolean isSameHost(String url, String baseUrl) {
		if (StringUtil.isEmpty(url) || StringUtil.isEmpty(baseUrl)) {
			return false;
		}
		Uri base = Uri.parse(baseUrl);
		Uri page = Uri.parse(url);
		// Hosts "A.b" and "a.B" match. A base URL without a scheme matches any page scheme, but a
		// base without a host never matches.
		return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
				&& (base.getScheme() == null || base.getScheme().equalsIgnoreCase(page.getScheme()));
	}

	private boolean isSameUrl(String url, String url2) {
		if (StringUtil.isEmpty(url) || StringUtil.isEmpty(url2)) {
			return false;
		}

		String urla = url;
		String urlb = url2;
		// Strips at most one trailing slash from each side, then compares case-sensitively, so
		// "x/" equals "x" but "x//" does not.
		if (url.endsWith("/")) {
			urla = url.substring(0,url.length() -1);
		}

		if (url2.endsWith("/")) {
			urlb = url2.substring(0,url2.length() -1);
		}

		LogUtil.info("", "urla = " + urla + "\turlB = " + urlb);
		return urla.equals(urlb);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it steps back in WebView history when possible and otherwise
		// does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

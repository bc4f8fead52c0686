/*
 * Shows the platform notice page full screen in a WebView, under a title bar whose left button
 * steps back through the page history and whose right button closes the screen. onCreate wires a
 * WebViewClient that keeps navigation inside the view and sends .apk links to an external browser.
 * In onPageStarted that client records whether the current page is on the notice host, and its
 * JavaScript bridge checks that flag before passing calls on. A WebChromeClient drives the
 * progress bar, the title and the back button from the loaded URL. Closing by the right button or
 * the back key fires the init listener with 200 before finish, and each creation bumps a per-day
 * display count in preferences.
 */
package com.cw.platform.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.sdk.AccountManager;
import com.cw.platform.sdk.JsCommandHandler;
import com.cw.platform.view.NetPageView;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.DeviceUtil2;
import com.cw.platform.util.LogUtil;
import com.cw.platform.util.PrefsUtil;
import com.cw.platform.util.StringUtil;
import com.cw.platform.util.DateUtil;

import java.util.Date;

public class NoticeActivity extends BaseActivity {
	private NetPageView netPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView below, or Android throws once
		// content has been added.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		netPage = new NetPageView(this);
		setContentView(netPage);
		
		WebViewClient webViewClient=new WebViewClient(){
			// The JavaScript bridge reads this flag on a different thread from the one that sets
			// it in onPageStarted, so it is volatile to make each new page's value visible there.
			private volatile boolean pageOnNoticeHost = false;
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Recomputed at every page start, so leaving the notice host clears the flag
				// before the new page's scripts can reach JS2And.
				pageOnNoticeHost = isNoticeHost(url);
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				LogUtil.info("", "WebViewClient current url = "+view.getUrl());
				// Only URLs ending in .apk leave the WebView; every other link is loaded in place.
				if(url.endsWith(".apk")){
					// Off WiFi the user must confirm the download first; choosing the negative
					// button does nothing, and the link is dropped.
					if(DeviceUtil2.NET_WIFI != DeviceUtil2.getNetType(NoticeActivity.this)){
						showConfirmDialog(false, 0, "提示", "当前不是WIFI网络，下载游戏将会产生流量费用（具体资费情况请咨询当地运营商），确认继续下载吗？", "是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Uses the browser activity DeviceUtil2 finds, falling back to the
								// stock Android browser component when it returns null.
								ActivityInfo activityInfo = DeviceUtil2.getBrowserActivityInfo(NoticeActivity.this);	
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								if (activityInfo != null) {
									intent.setClassName(activityInfo.packageName, activityInfo.name);
								} else {
									intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
								}
								startActivity(intent);							
							}
						}, "否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
					}
					else{
						ActivityInfo activityInfo = DeviceUtil2.getBrowserActivityInfo(NoticeActivity.this);	
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						if (activityInfo != null) {
							intent.setClassName(activityInfo.packageName, activityInfo.name);
						} else {
							intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
						}
						startActivity(intent);
					}
				}else{
					view.loadUrl(url);
				}
				// Always true, because every URL is either loaded here by hand or handed to
				// another app, so the WebView never loads it on its own.
				return true;
			}
			
			// Exposed to page scripts as SdkItemClickListener; while pageOnNoticeHost is false
			// every call returns an empty string without reaching JsCommandHandler.
			@JavascriptInterface public String JS2And(String comm,String params){
            	if(!pageOnNoticeHost){
            		LogUtil.info("", "JS2And ignored for page outside notice host");
            		return "";
            	}
		    	return JsCommandHandler.handleJsCall(NoticeActivity.this, comm, params);        	
            
            }
		};
		
		netPage.getNetview().getWebView().setWebViewClient(webViewClient);
		// The client object doubles as the JavaScript interface, so the bridge shares its
		// pageOnNoticeHost state.
		netPage.getNetview().getWebView().addJavascriptInterface(webViewClient, "SdkItemClickListener");
		
		netPage.getNetview().getWebView().setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(final WebView view, final int newProgress) {
				super.onProgressChanged(view, newProgress);
				runOnUiThread(new Runnable() {
					
					public void run() {
						LinearLayout.LayoutParams lpProgress = (LinearLayout.LayoutParams) netPage.getNetview().getProgressTv().getLayoutParams();
						// Scales the full bar width by the percent, e.g. a width of 400 at 37
						// percent gives 400*37/100 = 148.
						lpProgress.width = netPage.getNetview().getProgressWidth()*newProgress/100;
						netPage.getNetview().getProgressTv().setLayoutParams(lpProgress);
						// The bar shows only while loading is between 1 and 99 percent and is
						// hidden at 0 and 100.
						if(newProgress>0&&newProgress<100){
							netPage.getNetview().getProgressTv().setVisibility(View.VISIBLE);
						}
						else{							
							netPage.getNetview().getProgressTv().setVisibility(View.GONE);
						}
						// The back button appears only when there is history and the page is not
						// the notice URL itself, so the first page never offers a step back.
						if(netPage.getNetview().getWebView().canGoBack()&&!isSameUrl(view.getUrl(), AccountManager.getInstance(NoticeActivity.this).getNoticeUrl())){
							netPage.getNetview().getBarView().getLeftBtnLayout().setVisibility(View.VISIBLE);
						}
						else{
							netPage.getNetview().getBarView().getLeftBtnLayout().setVisibility(View.GONE);
						}
						if(isSameUrl(view.getUrl(), AccountManager.getInstance(NoticeActivity.this).getNoticeUrl())){
							netPage.getNetview().getBarView().getTitleTv().setText(AccountManager.getInstance(NoticeActivity.this).getNoticeTitle());							
						}
					}
				});
			}
			
			public void onReceivedTitle(final WebView view, final String title) {
				super.onReceivedTitle(view, title);
				LogUtil.info("", "WebChromeClient current url = "+view.getUrl());
				runOnUiThread(new Runnable() {
					
					public void run() {
						// A page's own title is shown only when it is non-empty and the page is
						// not the notice URL; otherwise the configured notice title is restored.
						if(!view.getUrl().equals(AccountManager.getInstance(NoticeActivity.this).getNoticeUrl())&&!StringUtil.isEmpty(title)&&!isSameUrl(view.getUrl(), AccountManager.getInstance(NoticeActivity.this).getNoticeUrl())){
							netPage.getNetview().getBarView().getTitleTv().setText(title);
						}
						else{
							netPage.getNetview().getBarView().getTitleTv().setText(AccountManager.getInstance(NoticeActivity.this).getNoticeTitle());
						}
						if(netPage.getNetview().getWebView().canGoBack()&&!isSameUrl(view.getUrl(), AccountManager.getInstance(NoticeActivity.this).getNoticeUrl())){
							netPage.getNetview().getBarView().getLeftBtnLayout().setVisibility(View.VISIBLE);
						}
						else{
							netPage.getNetview().getBarView().getLeftBtnLayout().setVisibility(View.GONE);
						}
					}
				});
			}
		});
		
		netPage.getNetview().getBarView().getLeftBtnLayout().setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				netPage.getNetview().getWebView().goBack();
			}
		});
		
		// The bar title is set straight away so it shows before any page title arrives.
		netPage.getNetview().getWebView().loadUrl(AccountManager.getInstance(this).getNoticeUrl());
		netPage.getNetview().getBarView().getTitleTv().setText(AccountManager.getInstance(this).getNoticeTitle());
		netPage.getNetview().getBarView().getRightBtn().setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The listener hears 200 before the screen finishes; when no listener is set, only
				// a warning is logged.
				if(CwPlatform.getInstance().getInitListener()!=null){
					CwPlatform.getInstance().getInitListener().callback(200);
				}
				else{
					Log.w("update", "初始化回调监听为空.");
				}
				finish();
			}
		});
		saveDisplayCount();
	}
	
	private boolean isNoticeHost(String url){
		String noticeUrl = AccountManager.getInstance(this).getNoticeUrl();
		if(StringUtil.isEmpty(url)||StringUtil.isEmpty(noticeUrl)){
			return false;
		}
		Uri page = Uri.parse(url);
		Uri notice = Uri.parse(noticeUrl);
		String host = page.getHost();
		String scheme = page.getScheme();
		if(host == null || scheme == null || !host.equalsIgnoreCase(notice.getHost())){
			return false;
		}
		return scheme.equalsIgnoreCase(notice.getScheme()) || "https".equalsIgnoreCase(scheme);
	}
	
	private boolean isSameUrl(String url1,String url2){
		boolean flag = false;
		if(!StringUtil.isEmpty(url1)&&!StringUtil.isEmpty(url2)){
			String urla = url1;
			String urlB = url2;
			if(url1.endsWith("/")){
				urla = url1.substring(0, url1.length()-1);
			}
			if(url2.endsWith("/")){
				urlB = url2.substring(0, url2.length()-1);
			}
			LogUtil.info("", "urla = "+urla+"\turlB = "+urlB);
			flag = urla.equals(urlB);
		}
		return flag;
	}
	
	// Stores "<date>-<count>" of how often the announcement has been shown
	private void saveDisplayCount(){
		try {
			String currentday = DateUtil.formatDate(new Date(System.currentTimeMillis()));
			LogUtil.info("", "today = "+currentday);
			String countStr = PrefsUtil.getInstance(this).getString("DisplayPlatformAnnouncementCountFlag", "");
			LogUtil.info("", "count str = "+countStr);
			if(StringUtil.isEmpty(countStr)){
				countStr = currentday+"-"+1;
				PrefsUtil.getInstance(this).saveString("DisplayPlatformAnnouncementCountFlag", countStr);
			}
			else{
				// A new day starts the count again
				int count = countStr.split("-")[0].equals(currentday) ? Integer.parseInt(countStr.split("-")[1]) : 0;
				// E.g. a stored "D-3", read on day D, becomes "D-4"; read on a later day E it
				// becomes "E-1".
				count++;
				countStr = currentday+"-"+count;
				PrefsUtil.getInstance(this).saveString("DisplayPlatformAnnouncementCountFlag", countStr);
			}
			
		} catch (Exception e) {
			// A stored value that cannot be parsed ends up here, and nothing is saved for this
			// display.
			LogUtil.info("", "保存显示次数出错!");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag = false;
		// Only the first back event is handled, so a held key (repeat count above 0) does not skip
		// through several pages.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
        	// Steps back while history remains; on the first page the back key closes the screen
        	// in the same way as the right button.
        	if(netPage.getNetview().getWebView().canGoBack()){
        		netPage.getNetview().getWebView().goBack();
        	}
        	else{
        		if(CwPlatform.getInstance().getInitListener()!=null){
					CwPlatform.getInstance().getInitListener().callback(200);
				}
				else{
					Log.w("update", "初始化回调监听为空.");
				}
				finish();
        	}
        	flag = true;
        }
		else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void exit(){
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
	        startMain.addCategory(Intent.CATEGORY_HOME);
	        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(startMain);
	        System.exit(0);
       } else {
           ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
           am.restartPackage(getPackageName());
       }
	}

}

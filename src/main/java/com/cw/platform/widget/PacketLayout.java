/*
 * Builds a vertical web page screen in code: a title bar, a content bar with a close button and
 * title text, a thin progress strip, and a WebView that takes the remaining height. Owners wire
 * the buttons and the WebView through the getters and feed load progress into setProgressText,
 * which sizes the strip against the screen width.
 */
package com.cw.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cw.platform.util.DimenUtils;

/**
 * 网页页面：标题栏（按钮默认隐藏）、内容标题与返回按钮、加载进度条、WebView
 */
public class PacketLayout extends LinearLayout {
    private final TitleBarView barView;
    private final TextView contentTv;
    private final Button backBtn;
    private final TextView progressTv;
    private final int progressWidth;
    private final WebView webView;

    public PacketLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);

        barView = new TitleBarView(context);
        // The 50dp bar height goes through dip2px, giving 75px at density 1.5.
        addView(barView, new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 50.0F)));
        // The bar's buttons are hidden until a page shows and wires them.
        barView.getLeftBtn().setVisibility(View.INVISIBLE);
        barView.getRightBtn().setVisibility(View.GONE);

        LinearLayout contentBar = new LinearLayout(context);
        backBtn = new Button(context);
        backBtn.setText("关闭");
        contentBar.addView(backBtn);
        contentTv = new TextView(context);
        contentTv.setTextColor(Color.WHITE);
        contentBar.addView(contentTv);
        contentBar.setBackgroundColor(0xFF1E3A52);
        addView(contentBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The screen width is taken once at construction; the strip is sized against it, not
        // against this view's own width, and a later rotation does not update it.
        progressWidth = context.getResources().getDisplayMetrics().widthPixels;
        progressTv = new TextView(context);
        progressTv.setBackgroundColor(0xFFF08C00);
        progressTv.setVisibility(View.GONE);
        // The strip starts zero pixels wide and 3dp tall; setProgressText gives it its width.
        addView(progressTv, new LayoutParams(0, DimenUtils.dip2px(context, 3.0F)));

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Height 0 with weight 1 makes the WebView fill whatever height the bars above leave.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
    }

    /**
     * 按百分比显示加载进度，加载完成后隐藏
     */
    public void setProgressText(int percent) {
        LayoutParams params = (LayoutParams) progressTv.getLayoutParams();
        // Width grows linearly: on a 1080px screen, 45 percent gives 1080*45/100 = 486px;
        // multiplying before dividing keeps integer division from rounding to zero.
        params.width = progressWidth * percent / 100;
        progressTv.setLayoutParams(params);
        // Shown only strictly between 0 and 100, so both a fresh load at 0 and a finished one at
        // 100 hide the strip.
        progressTv.setVisibility(percent > 0 && percent < 100 ? View.VISIBLE : View.GONE);
    }

    public TitleBarView getBarView() {
        return barView;
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public Button getBackBtn() {
        return backBtn;
    }

    public TextView getProgressTv() {
        return progressTv;
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    public WebView getWebView() {
        return webView;
    }
}

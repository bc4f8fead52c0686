/*
 * Robolectric WebView shadow that keeps the URL and body of the latest postUrl call in public
 * fields, in place of sending them, so tests can read what a page posted.
 */
package com.cw.platform;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView, which also keeps what postUrl sent: use with @Config(shadows = ...). */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
    public String lastPostedUrl;
    public byte[] lastPostData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        lastPostedUrl = url;
        lastPostData = postData;
    }
}

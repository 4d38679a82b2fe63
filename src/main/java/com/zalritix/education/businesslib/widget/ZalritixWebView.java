/*
 * FrameLayout that creates a WebView on the same context and fills itself with it; the WebView is
 * exposed through getWebView and torn down by destroy.
 */
package com.zalritix.education.businesslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Holds the page's WebView: JavaScript on, links open inside it.
 */
public class ZalritixWebView extends FrameLayout {

    private WebView webView;

    public ZalritixWebView(Context context) {
        super(context);
        init(context);
    }

    public ZalritixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading in this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void destroy() {
        // The WebView is detached before it is destroyed, and it must not be used afterwards,
        // including through getWebView.
        removeView(webView);
        webView.destroy();
    }
}

/*
 * Shows a web page under a native title bar and lets the page call back into the app. start packs
 * the title and URL as extras. onCreate finds the views, copies the extras into fields, sets the
 * title text and back button, and loads the page. The bridge object is exposed to the page as
 * APP_NATIVE, and its openPage turns a goto_detail request with a course_id into a jump to the
 * program screen. On destroy the window's views are removed before the web view is destroyed.
 */
package com.zalritix.education.educationlib.code.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.businesslib.widget.ZalritixWebView;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.view.jsbridge.JsBridge;
import com.zalritix.education.educationlib.code.view.category.ZalritixProgramActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalritixWebViewActivity extends ZalritixBaseActivity {

    private static final String TAG = ZalritixWebViewActivity.class.getSimpleName();

    private ZalritixWebView webView;
    private ImageView backButton;
    private TextView titleText;
    private String title;
    private String htmlUrl;

    /**
     * 启动WebView页面
     *
     * @param context
     * @param title
     * @param htmlUrl
     */
    public static void start(Context context, String title, String htmlUrl) {
        Intent starter = new Intent(context, ZalritixWebViewActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("htmlUrl", htmlUrl);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_web_view);
        findViews();
        // Must run before setupViews and loadPage, which read the title and htmlUrl fields it
        // fills.
        readIntent();
        setupViews();
        loadPage();
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.img_left);
        titleText = (TextView) findViewById(R.id.title_text);
        webView = (ZalritixWebView) findViewById(R.id.zalritix_web_view);
    }

    private void readIntent() {
        title = getIntent().getStringExtra("title");
        htmlUrl = getIntent().getStringExtra("htmlUrl");
    }

    private void setupViews() {
        titleText.setText(title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadPage() {
        WebView wv = webView.getWebView();
        // If the wrapper has no inner web view, nothing is loaded and no bridge is registered.
        if (wv != null) {
            wv.loadUrl(htmlUrl);
            registerJsBridge(wv);
        }
    }

    private void registerJsBridge(WebView webView) {
        // The page reaches jsBridge as window.APP_NATIVE.
        webView.addJavascriptInterface(jsBridge, "APP_NATIVE");
    }

    private JsBridge jsBridge = new JsBridge() {
        @JavascriptInterface
        public void openPage(String method, String params) {
            Log.e(TAG, "openPage() type = " + method + ",params = " + params);
            // Only "goto_detail" is handled; any other method is logged and ignored. For example,
            // params {"course_id":42} opens the program screen with programset_id 42. If course_id
            // is missing, optLong gives 0. Unparsable params print the stack trace and open
            // nothing.
            if ("goto_detail".equals(method)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    long courseId = jsonObject.optLong("course_id");
                    ZalritixJumpProgramBean bean = new ZalritixJumpProgramBean();
                    bean.setProgramset_id(courseId);
                    ZalritixProgramActivity.start(ZalritixWebViewActivity.this, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        webView.destroy();
    }
}

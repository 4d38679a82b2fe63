/*
 * Shows a course's HTML description in a web view whose height follows its content. The course
 * bean arrives in the arguments, and once the view exists bindData either loads the bean's info
 * HTML or shows the placeholder image when that info is empty. After each page load a script calls
 * back into resize through the JavaScript bridge with the body height, and resize sets the web
 * view's layout height to match on the UI thread. Context and activity are held from attach until
 * the view is destroyed, and resize does nothing once activity has been cleared.
 */
package com.zalritix.education.educationlib.code.view.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.businesslib.widget.ZalritixNoScrollWebView;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCourseDetailBean;

public class ZalritixCourseDetailsFragment extends ZalritixBaseFragment {
    private static final String TAG = ZalritixCourseDetailsFragment.class.getSimpleName();
    private String info;
    private ZalritixNoScrollWebView webView;
    private ZalritixCourseDetailBean courseDetail;
    private Context context;
    private Activity activity;
    private ImageView placeholderView;

    /**
     * Both onAttach overloads record the host, so context and activity are set whichever one the
     * framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getContext();
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The bean is read under the same "programBean" key that newInstance writes.
            courseDetail = getArguments().getParcelable("programBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zalritix_fragment_course_details, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        webView = (ZalritixNoScrollWebView) v.findViewById(R.id.wv_course_detail);
        placeholderView = (ImageView) v.findViewById(R.id.placeholder_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until onViewCreated so that webView and placeholderView have already been
        // found by initViews.
        bindData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing activity makes any later resize callback a no-op instead of touching a detached
        // view.
        context = null;
        activity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @SuppressLint("JavascriptInterface")
    private void bindData() {
        // Empty or null info shows only the placeholder, and the web view is then never configured
        // or loaded.
        info = courseDetail.getInfo();
        if (!TextUtils.isEmpty(info)) {
            placeholderView.setVisibility(View.GONE);
            setupWebView();
            // With a null base URL, the info string is rendered as a UTF-8 HTML document.
            webView.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
        } else {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    private void setupWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setScrollContainer(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView != null) {
                    // Runs after every load: the page script passes its body height in CSS pixels
                    // to resize under the bridge name registered below.
                    webView.loadUrl("javascript:" + "ShiJiaEducation" + "." + "resize" + "(document.body.getBoundingClientRect().height)");
                }
            }
        });
        // Exposes this fragment's @JavascriptInterface methods, here resize, to page scripts under
        // that name.
        webView.addJavascriptInterface(this, "ShiJiaEducation");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void resize(final float height) {
        // Bridge calls arrive off the UI thread, so the layout change is posted to it.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    // CSS pixels times screen density gives physical pixels, so a 500-pixel body
                    // at density 2.0 becomes a height of 1000.
                    layoutParams.height = (int) (height * getResources().getDisplayMetrics().density);
                    webView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Puts the bean under "programBean", the key onCreate reads.
     */
    public static ZalritixCourseDetailsFragment newInstance(ZalritixCourseDetailBean bean) {
        ZalritixCourseDetailsFragment fragment = new ZalritixCourseDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("programBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeAllViews();
            activity = null;
        }
        // Stops loading, turns scripts off and releases the web view's resources before the
        // fragment goes away.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}

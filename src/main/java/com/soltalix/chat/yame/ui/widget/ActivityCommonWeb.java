/*
 * Shows a web page in a WebView under a title bar, reading the title and URL from the intent that
 * start builds. A ProgressBar tracks loading: it is shown when a page starts, updated with each
 * progress report and hidden when the page finishes. Page scripts get an object named
 * funduActivity whose close method finishes this activity.
 */
package com.soltalix.chat.yame.ui.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;

public class ActivityCommonWeb extends BaseActivity {

    public ProgressBar progressBar;
    public WebView webView;

    /**
     * Static accessor the anonymous WebView clients use to reach the progress bar.
     */
    public static ProgressBar getProgressBar(ActivityCommonWeb activity) {
        return activity.progressBar;
    }

    /**
     * 网页加载,包含页面头
     *
     * @param title   页面标题
     * @param pageUrl 页面地址
     */
    public static void start(String title, String pageUrl) {
        // NEW_TASK is needed because the activity starts from the application context, not from an
        // activity.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityCommonWeb.class)
                .putExtra("title", title)
                .putExtra("pageUrl", pageUrl)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void initTitleBar(String title) {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarClick);
        titleBar.getCenterTextView().setText(title);
    }

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        String pageUrl = getIntent().getStringExtra("pageUrl");

        initTitleBar(title);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.bar_page_loading);
        // Settings and clients are applied before loadUrl, so the first load already uses them and
        // drives the progress bar.
        initWebView();
        webView.loadUrl(pageUrl);
    }

    private void onTitleBarClick(View view, int type, String s) {
        if (type == 2) {
            onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with overview mode, this lays the page out at its own viewport width and zooms
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // A page served over HTTPS will not load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getProgressBar(ActivityCommonWeb.this).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressBar(ActivityCommonWeb.this).setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100.
                getProgressBar(ActivityCommonWeb.this).setProgress(newProgress);
            }
        });

        // Page scripts reach JsInterface as window.funduActivity. Only methods annotated with
        // JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JsInterface(), "funduActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_web);
        initViews();
    }

    /**
     * Bridge object exposed to the page; close() ends this screen.
     */
    public class JsInterface {
        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}

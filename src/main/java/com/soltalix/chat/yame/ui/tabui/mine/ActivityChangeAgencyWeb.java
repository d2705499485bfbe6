/*
 * Shows the agency-transfer page inside a WebView, loaded from the base URL that ThemeUtil
 * returns. The app fetches any request whose URL contains /transfer-guild-page itself, as a JSON
 * POST carrying the session token and language, and hands the response back to the WebView. All
 * other requests, and any failure, fall back to WebView's normal loading. The title bar goes back
 * or reloads, and page script can close the screen through the "appActivity" bridge.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ActivityChangeAgencyWeb extends BaseActivity {

    public WebView    webView;
    public ProgressBar progressBar;

    // ── 启动 ──────────────────────────────────────────────────────

    public static void launch() {
        // Application context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
        Intent intent = new Intent(MyApplication.appContext, ActivityChangeAgencyWeb.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    // ── 生命周期 ──────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_web);
        webView     = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.bar_page_loading);
        initTitleBar();
        initWebView();
        // shouldInterceptRequest matches this same path, so this main page load is the one turned
        // into a POST.
        String url = ThemeUtil.getBaseUrl() + "/global/ucenter/anchor-info/transfer-guild-page";
        webView.loadUrl(url);
    }

    // ── 标题栏 ────────────────────────────────────────────────────

    private void initTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);
        titleBar.getCenterTextView().setText(R.string.str_setting_change_agency);
    }

    public final void onTitleBarAction(View v, int action, String title) {
        // Action code 2 goes back and 4 reloads, which sends the page through the POST
        // interception again.
        if (action == 2) {
            onBackPressed();
        } else if (action == 4) {
            webView.reload();
        }
    }

    // ── WebView 初始化 ────────────────────────────────────────────

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Lets the page load http content while it is served over https.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Called off the UI thread, so the blocking HttpURLConnection calls here do not
                // freeze the screen. Returning a response replaces WebView's own fetch, while
                // returning super's result lets WebView load the URL itself.
                try {
                    String requestUrl = request.getUrl().toString();
                    // openConnection sends nothing on its own; for URLs that do not match, the
                    // connection object goes unused.
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl().toString())
                            .openConnection();

                    // Any URL containing this path matches, whatever its host or query string.
                    if (requestUrl.contains("/transfer-guild-page")) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");

                        JSONObject jsonBody = new JSONObject();
                        // Token and language travel in the JSON body rather than in the URL.
                        jsonBody.put("token", UserSession.getInstance().getAccessToken());
                        jsonBody.put("lang", CommonUtil.getLanguage());

                        OutputStream os = conn.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                        writer.write(jsonBody.toString());
                        writer.flush();
                        // Closing the writer finishes the request body before the response is
                        // read.
                        writer.close();
                        os.close();

                        // Content-Type is cut at the first ';' to keep the MIME type, so
                        // "text/html; charset=utf-8" becomes "text/html", and the encoding is
                        // fixed to UTF-8. A missing Content-Type throws here and lands in the
                        // catch.
                        return new WebResourceResponse(
                                conn.getContentType().split(";")[0],
                                "UTF-8",
                                conn.getInputStream()
                        );
                    }
                    return super.shouldInterceptRequest(view, request);
                } catch (Exception e) {
                    // Any error, including a failed POST, leaves the URL to WebView to fetch with
                    // its own request.
                    return super.shouldInterceptRequest(view, request);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Feeds the page's load progress to the bar.
                progressBar.setProgress(newProgress);
            }
        });

        // Page script reaches AgencyWebJsBridge as window.appActivity, for example
        // appActivity.close().
        webView.addJavascriptInterface(new AgencyWebJsBridge(), "appActivity");
    }

    // ── JS Bridge ─────────────────────────────────────────────────

    public class AgencyWebJsBridge {

        @JavascriptInterface
        public void close() {
            // Called on WebView's bridge thread; it ends this screen.
            finish();
        }
    }
}

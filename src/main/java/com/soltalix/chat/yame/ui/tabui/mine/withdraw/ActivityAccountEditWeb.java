/*
 * Hosts a withdrawal-account web page, either the account details page or the add-account page for
 * one channel, and adds the user's credentials to the page's own requests. Both start methods
 * build the URL from the web base URL and launch through the application context, and the add
 * variant also stores the channel's fields as intent extras. When the WebView loads a URL on the
 * same scheme, host and port as the base URL, the request is sent again through HttpURLConnection.
 * The add-account page becomes a JSON POST built from the token, language and those extras, and
 * the details page gets the token and language as headers. A JavaScript bridge lets the page close
 * the screen and announce that an account was added.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.withdraw.WithdrawalChannel;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ActivityAccountEditWeb extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;


    public static void startDetails(
            String title) {
        String url = ThemeUtil.getWebBaseUrl() + "/global/ucenter/anchor-info/withdrawal-account-details";

        Intent intent = new Intent(MyApplication.appContext, ActivityAccountEditWeb.class)
                .putExtra("title", title)
                .putExtra("pageUrl", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    public static void startAddAccount(
            String title, String country, WithdrawalChannel channel) {
        String pageUrl = ThemeUtil.getWebBaseUrl() + "/global/ucenter/anchor-info/add-withdrawal-account-page";

        // extFields is replaced by an empty string when absent, so its key is always in the POST
        // body. org.json drops any key whose value is null, which is what happens to the other
        // string extras when they are missing.
        Intent intent = new Intent(MyApplication.appContext, ActivityAccountEditWeb.class)
                .putExtra("title", title)
                .putExtra("pageUrl", pageUrl)
                .putExtra("country", country)
                .putExtra("channelType", channel.getChannelType())
                .putExtra("channelId", channel.getChannelId())
                .putExtra("channelName", channel.getName())
                .putExtra("currency", channel.getCurrency())
                .putExtra("region", channel.getRegion())
                .putExtra("feeRate", channel.getFeeRate())
                .putExtra("methodCode", channel.getMethodCode())
                .putExtra("channelIconUrl", channel.getIconUrl())
                .putExtra("extFields", channel.getExtFields() != null ? channel.getExtFields() : "")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_web);
        initViews();
    }

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        String pageUrl = getIntent().getStringExtra("pageUrl");

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.bar_page_loading);
        setupWebView();
        // setupWebView runs first, so the client that adds credentials is in place before the
        // first request goes out.
        webView.loadUrl(pageUrl);
        setupTitle(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 启用 JavaScript
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 设置 WebView 客户端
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
                try {
                    String url = request.getUrl().toString();
                    // Only requests to the base origin are sent again with credentials, and any
                    // other host, scheme or port loads normally.
                    if (!isWebBaseOrigin(request.getUrl())) {
                        return super.shouldInterceptRequest(view, request);
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            request.getUrl().toString()).openConnection();
                    // The path is matched anywhere in the full URL, query included, and the
                    // add-account check is tested first.
                    if(url.contains("/add-withdrawal-account-page")) {
                        // The page itself is fetched by POST, so the token and channel data travel
                        // in the body instead of the URL.
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("token", UserSession.getInstance().getAccessToken());
                        jsonBody.put("lang", CommonUtil.getLanguage());

                        // channelType is read as an int extra that defaults to 0, and the rest are
                        // read as strings.
                        jsonBody.put("channelType", getIntent().getIntExtra("channelType", 0));
                        jsonBody.put("channelName", getIntent().getStringExtra("channelName"));
                        jsonBody.put("channelId", getIntent().getStringExtra("channelId"));
                        jsonBody.put("country", getIntent().getStringExtra("country"));
                        jsonBody.put("currency", getIntent().getStringExtra("currency"));
                        jsonBody.put("region", getIntent().getStringExtra("region"));
                        jsonBody.put("feeRate", getIntent().getStringExtra("feeRate"));
                        jsonBody.put("extFields", getIntent().getStringExtra("extFields"));
                        jsonBody.put("channelIconUrl", getIntent().getStringExtra("channelIconUrl"));
                        jsonBody.put("methodCode", getIntent().getStringExtra("methodCode"));

                        // Writing the body sends the request, and getContentType and
                        // getInputStream below then read the response.
                        OutputStream os = connection.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                        writer.write(jsonBody.toString());
                        writer.flush();
                        writer.close();
                        os.close();

                        // Parameters are cut from the MIME type, so "text/html; charset=utf-8"
                        // becomes "text/html". If there is no Content-Type, the null lands in the
                        // catch and an error response is returned.
                        return new WebResourceResponse(
                                connection.getContentType().split(";")[0],
                                "UTF-8",
                                connection.getInputStream()
                        );
                    } else if(url.contains("/withdrawal-account-details")) {

                        // The details page is requested with the WebView's own method, plus the
                        // language and token headers.
                        connection.setRequestProperty("X-Lang", CommonUtil.getLanguage());
                        connection.setRequestProperty("X-Access-Token", UserSession.getInstance().getAccessToken());

                        connection.setRequestMethod(request.getMethod());

                        return new WebResourceResponse(
                                connection.getContentType().split(";")[0],
                                "UTF-8",
                                connection.getInputStream()
                        );
                    }

                } catch (Exception e) {
                    // Any exception is shown as a 502 page reading "Network error"; for example,
                    // getInputStream throws for an HTTP status of 400 or more.
                    return new WebResourceResponse("text/plain", "UTF-8", 502, "Bad Gateway", null,
                            new ByteArrayInputStream("Network error".getBytes(StandardCharsets.UTF_8)));
                }

                // Reached for a same-origin URL matching neither path.
                return super.shouldInterceptRequest(view, request);
            }
        });

        // 设置 WebView Chrome 客户端（处理进度）
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is applied directly to the bar.
                progressBar.setProgress(newProgress);
            }
        });

        // Exposes WebJsBridge to page scripts under the name appActivity.
        webView.addJavascriptInterface(new WebJsBridge(), "appActivity");
    }

    private static boolean isWebBaseOrigin(Uri uri) {
        // The base URL is parsed on each call, so a changed base URL applies to the next request.
        Uri base = Uri.parse(ThemeUtil.getWebBaseUrl());
        // Scheme and host are compared without regard to case, but the port must match exactly.
        // getPort is -1 when no port is written, so a request with an explicit 443 does not match
        // a base URL that omits the port.
        return uri != null
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getPort() == uri.getPort();
    }

    public final void setupTitle(String title) {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);
        titleBar.getCenterTextView().setText(title);
    }

    private void onTitleBarAction(View view, int i, String s) {
        switch (i) {
            case CommonTitleBar.ACTION_LEFT_BUTTON: {
                onBackPressed();
                break;
            }
            case CommonTitleBar.ACTION_RIGHT_BUTTON: {  // 刷新按钮
                // A reload passes through shouldInterceptRequest again, so the add page is posted
                // again with the same extras.
                webView.reload();
                break;
            }
        }
    }

    public class WebJsBridge {
        @JavascriptInterface
        public void close() {
            // The event is posted before finishing, so ActivityAccountChannelChoose, which
            // observes the same key, closes as well.
            LiveEventBus.get("add_withdraw_account_success").post("success");
            finish();
        }
    }
}

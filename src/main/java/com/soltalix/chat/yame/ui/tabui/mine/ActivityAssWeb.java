/*
 * Hosts a full-screen WebView that opens the URL from the "assUrl" extra. Ordinary web links stay
 * inside it and other links go to the system. Every navigation passes through handleUrl: intent:
 * links go to an installed app, then to their browser_fallback_url (market links through
 * openInMarket), and any remaining non-http(s) scheme goes to openExternal. An upload field opens
 * a system image picker, whose result returns through fileChooserLauncher to onFileChooserResult;
 * fileCallback holds the page's pending callback in between. Page script can close the screen
 * through the "appActivity" bridge.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;

import app.dialog.TipsDialog;

import java.util.Arrays;
import java.util.List;

public class ActivityAssWeb extends BaseActivity {

    public WebView                   webView;
    public ProgressBar               progressBar;
    /**
     * Pending callback from the page's upload field, set in onShowFileChooser and consumed in
     * onFileChooserResult.
     */
    public ValueCallback<Uri[]>      fileCallback;
    /**
     * Registered at the end of initWebView, which runs inside onCreate before the first loadUrl,
     * so it exists before any page can ask for a file.
     */
    public ActivityResultLauncher<Intent> fileChooserLauncher;

    // 允许在 WebView 内加载的协议
    public final List<String> allowedSchemes = Arrays.asList("http", "https");

    /**
     * Starts from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for startActivity to work.
     */
    public static void launch(String assUrl) {
        Intent intent = new Intent(MyApplication.appContext, ActivityAssWeb.class)
                .putExtra("assUrl", assUrl)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ass_web);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.bar_page_loading);
        initCloseButton();
        // Must run before loadUrl so the clients, settings and bridge are in place for the first
        // request.
        initWebView();
        // If the extra is missing, String.valueOf turns null into the text "null", and that string
        // is what gets loaded.
        webView.loadUrl(String.valueOf(getIntent().getStringExtra("assUrl")));
    }

    // ── 关闭按钮 ──────────────────────────────────────────────────

    private void initCloseButton() {
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * Wired to the close button, and behaves the same as the system back key.
     */
    public final void onCloseClick(View v) {
        onBackPressed();
    }

    // ── 文件选择回调 ──────────────────────────────────────────────

    public final void onFileChooserResult(ActivityResult result) {
        // Nothing to deliver when no chooser is waiting.
        if (fileCallback == null) return;
        // Only a successful result that carries a content Uri is passed on, as a one-element array
        // because the picker returns a single image.
        if (result.getResultCode() == Activity.RESULT_OK
                && result.getData() != null && result.getData().getData() != null) {
            Uri[] results = {result.getData().getData()};
            fileCallback.onReceiveValue(results);
            fileCallback = null;
            return;
        }
        // Cancelled or empty results hand null to the page, which WebView treats as no file
        // chosen.
        fileCallback.onReceiveValue(null);
    }

    /**
     * Returns true only if one of the activities able to handle the intent belongs to the package
     * com.android.vending; an empty query result gives false.
     */
    public final boolean isMarketAvailable(Intent intent, Context context) {
        List<ResolveInfo> resInfos = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfos) {
            if (info.activityInfo.packageName.equals("com.android.vending")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Views a market link, pinned to that store package when it can handle it and otherwise left
     * to any app that resolves the link; if starting fails, openExternal retries without the pin
     * and shows an error tip on a second failure.
     */
    public final void openInMarket(String url, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (isMarketAvailable(intent, context)) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openExternal(context, url);
        }
    }

    public final void openExternal(Context context, String url) {
        // A null context or an empty URL is a silent no-op.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failure, such as no app for the scheme, shows the generic error tip on this
            // Activity.
            TipsDialog.showInfoRes(ActivityAssWeb.this, R.string.error_data);
        }
    }

    // ── 协议拦截 ──────────────────────────────────────────────────

    public final boolean handleUrl(String url, WebView view) {
        if (TextUtils.isEmpty(url)) return false;

        Uri uri = Uri.parse(url);
        if (uri == null) return false;

        // An intent: link first tries an installed app, then its fallback URL; a parse error is
        // swallowed and falls through to the scheme check below.
        if ("intent".equals(uri.getScheme())) {
            try {
                Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // Requiring BROWSABLE and clearing the explicit component and selector means
                    // only activities that accept browsable links can match, not a component named
                    // in the link.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    //	找到能処理的Activity(可以跳转那就跳过去了)
                    ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        startActivity(intent);
                        return true;
                    }
                    //	失败,取fallback url
                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    if (!TextUtils.isEmpty(fallbackUrl)) {
                        // A market fallback goes to the store app; any other fallback is loaded in
                        // this WebView.
                        if (fallbackUrl.startsWith("market://")) {
                            openInMarket(fallbackUrl, this);
                        } else {
                            view.loadUrl(fallbackUrl);
                        }
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Reached by any scheme other than http and https, and by intent: links that fail to parse
        // or have no app and no fallback. The match is case-sensitive against the lowercase list.
        if (!allowedSchemes.contains(uri.getScheme())) {
            openExternal(this, url);
            return true;
        }

        return false;
    }

    // ── WebView 初始化 ────────────────────────────────────────────

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        // The wide viewport, together with overview mode set further down, lays the page out at
        // its declared width and zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportMultipleWindows(true);
        settings.setTextZoom(100);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden by
        // setDisplayZoomControls(false) below.
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Static call, so it changes drawing for every WebView in the process, not only this one.
        WebView.enableSlowWholeDocumentDraw();
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A null request or Uri becomes an empty string, which handleUrl leaves to
                // WebView.
                String url = request != null && request.getUrl() != null
                        ? request.getUrl().toString() : "";
                if (handleUrl(url, view)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleUrl(url, view)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is visible from page start until onPageFinished hides it.
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Replaces any earlier pending callback.
                fileCallback = filePathCallback;

                Intent intent;
                // API 33 and later use the system photo picker; older versions use a generic
                // openable content picker. Both are limited to images whatever the page's accept
                // types are.
                if (Build.VERSION.SDK_INT >= 33) {
                    intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                fileChooserLauncher.launch(intent);
                // Returning true tells WebView the answer will come through fileCallback.
                return true;
            }
        });

        // Page script reaches AssWebJsBridge as window.appActivity, for example
        // appActivity.close().
        webView.addJavascriptInterface(new AssWebJsBridge(), "appActivity");

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted for this WebView, and cookies in general through the
        // shared manager.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.setAcceptCookie(true);

        fileChooserLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onFileChooserResult
        );
    }

    // ── JS Bridge ─────────────────────────────────────────────────

    public class AssWebJsBridge {

        @JavascriptInterface
        public void close() {
            // Called on WebView's bridge thread rather than the UI thread; it ends this screen.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume: a transparent status bar with dark icons for a light
        // background.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }
}

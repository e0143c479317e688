/*
 * Shows a web page in a WebView, with a tip text to show instead when the page fails. initCreate
 * finds the views, configures the WebView, shows a loading indicator and loads url, which comes
 * from the launch intent's "url" extra. After that, the WebView callbacks drive the screen. A
 * main-frame error shows the tip and hides the page, while a finished load with no such error
 * shows the page and hides the tip. The loading indicator is hidden when a page finishes, on a
 * main-frame error, or when progress reaches 100.
 */
package com.syralix.streamix.view.connect.screen;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syralix.hollylib.mvp.base.BaseActivity;
import com.syralix.streamix.R;

public class ScreenInputActivity extends BaseActivity {
    public String url;
    private WebView mWebView;
    private TextView tvTip;
    /**
     * True after a load finished with no main-frame error, and false after such an error.
     */
    private boolean isSuccess;
    /**
     * isError is set by onReceivedError for the page itself and cleared at the end of every
     * onPageFinished. A reported error therefore only blocks the success state of the load it
     * occurred in.
     */
    private boolean isError;

    @Override
    public void initCreate(View view) {
        super.initCreate(view);
        initView();
        initWebView();
        showLoading("");
        // Views and clients are set up before this call so the first callbacks reach them. url
        // must already hold the address by this point.
        mWebView.loadUrl(url);
    }

    private void initView() {
        mWebView = findViewById(R.id.base_web_webview);
        tvTip = findViewById(R.id.tv_internet_tip);
        mWebView.setBackgroundColor(getResources().getColor(R.color.black));
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
            if (!isError) {
                isSuccess = true;
                tvTip.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.VISIBLE);
            }
            isError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the page itself failing hides it; a failed image or script leaves it shown.
            if (!request.isForMainFrame()) {
                return;
            }
            isError = true;
            isSuccess = false;
            hideLoading();
            tvTip.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.INVISIBLE);
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress callbacks give a second way to hide the loading indicator, at 100 percent.
            if (newProgress == 100) {
                hideLoading();
            }
        }
    };

    @Override
    protected int createRootView() {
        return R.layout.activity_webview_screen;
    }
}

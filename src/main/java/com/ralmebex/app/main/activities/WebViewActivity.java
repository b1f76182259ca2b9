/*
 * Shows the page named by the url intent extra in a WebView, sending PDF addresses through the
 * Google Docs viewer. The client callbacks drive a progress bar and an error text. They share two
 * flags, loadingFinished and redirect, so the bar hides only when a page ends without redirecting.
 * Back, from the toolbar button or the system key, follows one order: close at once if the start
 * address was a PDF, else step back in history, else reload the start page if a PDF was opened
 * from it, else close.
 */
package com.ralmebex.app.main.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmebex.app.R;

public class WebViewActivity extends AppCompatActivity {

    private String TAG = getClass().getSimpleName();

    private Activity mActivity;
    private FrameLayout btnBack;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView txtInfo;
    private String mUrl = "";
    /**
     * isView is true after a PDF link was opened from inside the page; with no history left, Back
     * then reloads mUrl instead of closing. isSingle is true when the start address itself was a
     * PDF, which makes Back close at once.
     */
    private boolean isView = false;
    private boolean isSingle = true;
    /**
     * A navigation that starts before the current load finishes sets redirect. onPageFinished for
     * the first page then leaves the bar up and clears redirect, and the next finish hides it.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mActivity = this;

        // The intent must carry url; initWebView calls contains on it without a null check.
        mUrl = getIntent().getStringExtra("url");

        initGUI();
        initEvent();
        initWebView();
    }

    private void initGUI() {
        btnBack = (FrameLayout)findViewById(R.id.btnBack);
        mWebView = (WebView)findViewById(R.id.webView);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        txtInfo = (TextView)findViewById(R.id.txtInfo);
    }

    private void initEvent() {
        btnBack.setOnClickListener(onClickListener);
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.setWebViewClient(new CustomWebViewClient());

        mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        // PDF files are shown through the Google Docs viewer
        if(mUrl.contains(".pdf")) {
            // mUrl is replaced by the viewer address, so later comparisons in onPageStarted and
            // reloads on Back use that address; the original is appended without URL encoding.
            mUrl = "http://docs.google.com/gview?embedded=true&url="+mUrl;
            mWebView.loadUrl(mUrl);
            isSingle = true;
        }else {
            isSingle = false;
            mWebView.loadUrl(mUrl);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == btnBack) {
                if(isSingle) {
                    finished();
                }else {
                    if(mWebView.canGoBack()) {
                        mWebView.goBack();
                    }else {
                        if(isView) {
                            // findViewById returns the same WebView from the layout, so this
                            // reloads the start page in place rather than closing.
                            mWebView = null;
                            mWebView = (WebView)findViewById(R.id.webView);
                            mWebView.loadUrl(mUrl);
                        }else {
                            finished();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        if(isSingle) {
            finished();
        }else {
            if(mWebView.canGoBack()) {
                mWebView.goBack();
            }else {
                if(isView) {
                    mWebView = null;
                    mWebView = (WebView)findViewById(R.id.webView);
                    mWebView.loadUrl(mUrl);
                }else {
                    finished();
                }
            }
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if(!redirect) {
                loadingFinished = true;
            }

            if(loadingFinished && !redirect) {
                mProgressBar.setVisibility(View.GONE);
            }else {
                redirect = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingFinished = false;
            mProgressBar.setVisibility(View.VISIBLE);
            // A new page hides the error of an earlier one.
            txtInfo.setVisibility(View.GONE);
            // Once the start page loads again, the PDF state is cleared, so the next Back with no
            // history closes the screen.
            if(url.equalsIgnoreCase(mUrl)) {
                isView = false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!loadingFinished) {
                redirect = true;
            }

            loadingFinished = false;

            // A PDF link already on docs.google.com loads as it is; any other PDF link is wrapped
            // as the viewer's url parameter.
            if(url.contains(".pdf")) {
                if(url.contains("docs.google.com")) {
                    mWebView.loadUrl(url);
                }else {
                    url = "http://docs.google.com/gview?embedded=true&url=" + url;
                    mWebView.loadUrl(url);
                }
                isView = true;
            } else {
                isView = false;
                view.loadUrl(url);
            }
            // Returning true stops the WebView from loading the link on its own; every link is
            // loaded by the calls above.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error text stays visible until onPageStarted for the next page hides it.
            txtInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hold animation applies to the screen shown underneath, and exit applies to this one as
     * it closes.
     */
    public void finished() {
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
    }
}

/*
 * Displays a web page whose URL comes from the fragment arguments, with JavaScript enabled. A
 * progress bar stays visible until the WebViewClient reports the page finished. When the device is
 * offline at creation, nothing is loaded and the info text is shown instead; tapping it loads the
 * URL once a connection is available.
 */
package com.ralmebex.app.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.ralmebex.app.R;
import com.ralmebex.app.utils.AppUtil;
import com.ralmebex.app.views.KHTextView;

public class WebviewFragment extends BaseFragment {

    private View rootView;
    private ProgressBar mProgressBar;
    private KHTextView txtInfo;
    private WebView mWebView;
    private String mUrl;

    /**
     * The URL is stored under the key "url", which onCreate reads back.
     */
    public static WebviewFragment newInstance(String url){
        WebviewFragment fragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        mWebView = rootView.findViewById(R.id.webview);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        txtInfo = rootView.findViewById(R.id.txtInfo);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Only onPageFinished is overridden, to hide the progress bar; other navigation follows
        // the default WebViewClient.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On Webpage loaded
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());

        // Connectivity at creation decides between loading with a visible progress bar and showing
        // the info text with no load.
        if (AppUtil.isConnected(mActivity)) {
            mProgressBar.setVisibility(View.VISIBLE);
            txtInfo.setVisibility(View.GONE);
            mWebView.loadUrl(mUrl);
        } else {
            mProgressBar.setVisibility(View.GONE);
            txtInfo.setVisibility(View.VISIBLE);
        }

        txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while still offline does nothing, so the info text stays visible.
                if(AppUtil.isConnected(mActivity)){
                    txtInfo.setVisibility(View.GONE);
                    mWebView.loadUrl(mUrl);
                }
            }
        });

        return rootView;
    }
}

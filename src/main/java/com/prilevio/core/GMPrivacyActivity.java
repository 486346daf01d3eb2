/*
 * Shows the bundled privacy HTML in a WebView and closes when its back button is pressed;
 * GMCoreManager.openPrivacy starts it.
 */
package com.prilevio.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GMPrivacyActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacylayout);
        //WebView加载web资源
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 防止加载网页时调起系统浏览器
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("file:///android_asset/Privacy.html");
    }

    public void backBtnClicked(View v) {

        finish();
    }

}

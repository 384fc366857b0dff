/*
 * Shows a general web page: the "title" extra becomes the bar title and the "about" extra is
 * loaded as the URL into a WebView. Its WebViewClient keeps followed links inside the WebView.
 */
package com.galtevia.cityinformation.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtevia.cityinformation.R;

/**
 * 类功能:网页详情，标题取自"title"，加载"about"里的链接
 */
public class WebDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_details);
        hideBack(1);
        setTitleText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_details);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("about"));
    }
}

/*
 * Opens one news item in a WebView: the "informationID" extra is appended to a fixed detail page
 * address along with an app flag. Setting a WebViewClient keeps followed links inside the WebView
 * instead of passing them to a browser.
 */
package com.galtevia.cityinformation.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtevia.cityinformation.R;

/**
 * 类功能:资讯详情，加载"informationID"对应的资讯详情网页（与分享的链接相同）
 */
public class NewsDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_details);
        hideBack(1);
        setTitleText("资讯详情");
        WebView webView = (WebView) findViewById(R.id.web_details);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://cityinfo.example/index/information/detail?id=" + getIntent().getStringExtra("informationID") + "&form=app");
    }
}

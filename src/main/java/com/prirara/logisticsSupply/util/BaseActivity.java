package com.prirara.logisticsSupply.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.view.WebViewActivity;

/**
 * The app's activities: saved values, the loading cover and the layout's WebView, whose page
 * reaches the activity's @JavascriptInterface methods as "android".
 */
public class BaseActivity extends Activity {
    protected WebView webView;
    protected SharedFileUtil fileUtil;
    protected RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileUtil = new SharedFileUtil(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initWebView(String url) {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(url);
    }

    /** Opens the page in a screen of its own under the title. */
    protected void webView(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /** Back goes back in the page while it can, else as usual. */
    protected boolean onbackKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

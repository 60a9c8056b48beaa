package com.prirara.logisticsSupply.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.util.BaseActivity;

/**
 * A server page under a title bar with a back arrow: the extras "title" and "url", or what a
 * subclass gives. A page that takes an order hands it to PayActivity; a paid order reloads it.
 */
public class WebViewActivity extends BaseActivity {
    private static final int PAY_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.headTitle)).setText(pageTitle());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initWebView(pageUrl());
    }

    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

    /** The page with those of the intent's extras that are set as its query parameters. */
    protected String withExtras(String page, String... names) {
        Uri.Builder builder = Uri.parse(page).buildUpon();
        for (String name : names) {
            String value = getIntent().getStringExtra(name);
            if (value != null) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.toString();
    }

    @JavascriptInterface
    public void pay(String quantity, String price, String serviceFeeForShow, String serviceFeeForSubmit, String orderNo) {
        PayActivity.startActivity(this, quantity, price, serviceFeeForShow, serviceFeeForSubmit, orderNo, PAY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAY_REQUEST && resultCode == RESULT_OK) {
            webView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onbackKeyDown(keyCode, event);
    }
}

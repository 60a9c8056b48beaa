/*
 * Shows the registration web page under a fixed title, passing along the authsId the activity was
 * started with, and closes when the back image is tapped.
 */
package com.prirara.logisticsSupply.view.users.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.util.BaseActivity;
import com.prirara.logisticsSupply.util.Constants;

public class RegisterActivity extends BaseActivity {
    WebView webview;
    Activity thisActivity = this;
    @BindView(R.id.headTitle)
    TextView headTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        headTitle.setText("用户注册");

        // An empty extra gives a URL ending in ?authsId=, and a missing extra gives ?authsId=null
        // through string concatenation.
        String authsId = getIntent().getStringExtra("authsId");
        super.initWebView(Constants.toRegister+"?authsId="+authsId);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Home screen that shows the current city, loads the index web page filtered by that city, and
 * links the page to native screens. onCreate binds views with ButterKnife. It then takes the city
 * from Constants.location, or falls back to the nationwide label, and wires three text buttons.
 * Page script drives navigation through the three @JavascriptInterface methods. cityVal updates
 * the label and reloads the page for a newly chosen city.
 */
package com.prirara.logisticsSupply.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.util.BaseActivity;
import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.util.SharedFileUtil;
import com.prirara.logisticsSupply.view.driver.DriverActivity;
import com.prirara.logisticsSupply.view.goods.GoodsDetailsActivity;
import com.prirara.logisticsSupply.view.goods.GoodsListActivity;
import com.prirara.logisticsSupply.view.goods.SendGoodsActivity;

public class MainActivity extends BaseActivity
{
    /**
     * Kept so the anonymous listeners can pass this activity as the Intent context.
     */
    Activity thisActivity=this;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_driver)
    TextView tvDriver;
    @BindView(R.id.tv_send)
    TextView tv_send;
    private SharedFileUtil fileUtil;
    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView and before any use of the bound fields, or those fields
        // are still null.
        ButterKnife.bind(this);
        // With a known location the page URL carries the city, e.g. strIndex + "?city=" +
        // "Hangzhou"; with none, the plain index loads and the label reads 全国.
        if (Constants.location!=null){
            tv_city.setText(Constants.location.getCity());
            super.initWebView(Constants.strIndex +"?city="+Constants.location.getCity());
        }else{
            tv_city.setText("全国");
            super.initWebView(Constants.strIndex);
        }
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the page's own selectCity script in the already loaded WebView rather than
                // opening a native picker.
                webView.loadUrl("javascript:selectCity()");
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActivity, SendGoodsActivity.class);
                // The value "1" is only passed along; SendGoodsActivity decides what it means.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        tvDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActivity, DriverActivity.class);
                startActivity(intent);
            }
        });

    }



    /**
     * Page script calls these methods on a WebView background thread, not the UI thread, so they
     * must not touch views directly.
     */
    @JavascriptInterface
    public void toDetails(String id) {
        Intent intent = new Intent(thisActivity, GoodsDetailsActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @JavascriptInterface
    public void goodsList(String source,String city) {
        Intent intent = new Intent(thisActivity, GoodsListActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("city", city);
        startActivity(intent);
    }
    @JavascriptInterface
    public void cityVal(final String city){
        // Hops to the UI thread because the label and WebView may only be touched there. It then
        // reloads the index with the chosen city as the query value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            tv_city.setText(city);
            initWebView(Constants.strIndex +"?city="+city);
            }
        });
    }

    /**
     * Every key press, not only back, goes to BaseActivity.onbackKeyDown. Its return value decides
     * whether the event counts as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onbackKeyDown(keyCode, event);
    }

}

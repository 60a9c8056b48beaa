/*
 * Shows the server's driver page under a fixed title, overriding WebViewActivity's title and URL
 * hooks so the activity needs no extras.
 */
package com.prirara.logisticsSupply.view.driver;

import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.view.WebViewActivity;

/**
 * The orders that drivers have taken.
 */
public class DriverActivity extends WebViewActivity {
    @Override
    protected String pageTitle() {
        return "司机";
    }

    @Override
    protected String pageUrl() {
        return Constants.strDriver;
    }
}

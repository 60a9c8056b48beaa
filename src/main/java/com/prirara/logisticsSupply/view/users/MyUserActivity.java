/*
 * Opens the member-centre page for the saved login token, under a fixed title.
 */
package com.prirara.logisticsSupply.view.users;

import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.view.WebViewActivity;

/**
 * The logged-in user's account and orders.
 */
public class MyUserActivity extends WebViewActivity {
    @Override
    protected String pageTitle() {
        return "会员中心";
    }

    @Override
    protected String pageUrl() {
        // The token is read from the shared preferences each time the page is built; with none
        // saved, the URL ends in "?token=".
        return Constants.strMyUser + "?token=" + fileUtil.getData("token", "");
    }
}

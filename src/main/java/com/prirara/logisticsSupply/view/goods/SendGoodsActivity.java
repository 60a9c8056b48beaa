/*
 * Opens the goods-publishing page under a fixed title and forwards the intent's "type" extra as a
 * query parameter.
 */
package com.prirara.logisticsSupply.view.goods;

import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.view.WebViewActivity;

/**
 * The form that publishes goods (extra "type").
 */
public class SendGoodsActivity extends WebViewActivity {
    @Override
    protected String pageTitle() {
        return "发布货源";
    }

    @Override
    protected String pageUrl() {
        // Example: a type extra of "1" loads strSendGoods + "?type=1"; without the extra the bare
        // page loads.
        return withExtras(Constants.strSendGoods, "type");
    }
}

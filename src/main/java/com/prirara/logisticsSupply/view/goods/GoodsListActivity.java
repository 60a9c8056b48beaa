package com.prirara.logisticsSupply.view.goods;

import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.view.WebViewActivity;

/**
 * The goods on offer, of one source and city when the extras "source" and "city" are given.
 */
public class GoodsListActivity extends WebViewActivity {
    @Override
    protected String pageTitle() {
        return "承接货源";
    }

    @Override
    protected String pageUrl() {
        return withExtras(Constants.strGoodsList, "source", "city");
    }
}

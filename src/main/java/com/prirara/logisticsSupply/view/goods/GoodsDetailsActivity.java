package com.prirara.logisticsSupply.view.goods;

import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.view.WebViewActivity;

/**
 * The goods' page (extra "id"), where a driver takes an order and pays its service fee.
 */
public class GoodsDetailsActivity extends WebViewActivity {
    @Override
    protected String pageTitle() {
        return "货源详情";
    }

    @Override
    protected String pageUrl() {
        return withExtras(Constants.strGoodsDetails, "id");
    }
}

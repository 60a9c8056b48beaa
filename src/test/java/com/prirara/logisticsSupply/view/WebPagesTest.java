/*
 * Robolectric tests of the screens built on WebViewActivity. Each screen is started with string
 * extras, and the test checks its header title and the URL its WebView loaded. The token saved
 * through SharedFileUtil must be in place before the user screen starts. The goods screen's pay
 * call starts PayActivity for a result, and the page reloads only when that result is RESULT_OK.
 */
package com.prirara.logisticsSupply.view;

import static com.prirara.logisticsSupply.TestSupport.loadedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.util.SharedFileUtil;
import com.prirara.logisticsSupply.view.driver.DriverActivity;
import com.prirara.logisticsSupply.view.goods.GoodsDetailsActivity;
import com.prirara.logisticsSupply.view.goods.GoodsListActivity;
import com.prirara.logisticsSupply.view.goods.SendGoodsActivity;
import com.prirara.logisticsSupply.view.users.MyUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Extras are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
     * name.
     */
    private <T extends WebViewActivity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void assertPage(Activity screen, String title, String url) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.headTitle)).getText().toString());
        assertEquals(url, loadedUrl(screen));
    }

    @Test
    public void eachScreenLoadsItsPageWithItsExtras() {
        assertPage(start(GoodsDetailsActivity.class, "id", "3"), "货源详情", Constants.strGoodsDetails + "?id=3");
        // The list screen percent-encodes its values as UTF-8, three escaped bytes for each of
        // these characters, unlike the index page's city.
        assertPage(start(GoodsListActivity.class, "source", "货主", "city", "杭州市"), "承接货源",
                Constants.strGoodsList + "?source=%E8%B4%A7%E4%B8%BB&city=%E6%9D%AD%E5%B7%9E%E5%B8%82");
        // With no extras the URL has no "?" at all.
        assertPage(start(GoodsListActivity.class), "承接货源", Constants.strGoodsList);
        assertPage(start(SendGoodsActivity.class, "type", "1"), "发布货源", Constants.strSendGoods + "?type=1");
        assertPage(start(DriverActivity.class), "司机", Constants.strDriver);
        // The token must be saved before the screen starts, because it is read when the page URL
        // is built.
        new SharedFileUtil(RuntimeEnvironment.getApplication()).saveData("token", "t1");
        assertPage(start(MyUserActivity.class), "会员中心", Constants.strMyUser + "?token=t1");
    }

    @Test
    public void backArrowCloses() {
        DriverActivity screen = start(DriverActivity.class);
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void goodsPageStartsPayAndReloadsWhenPaid() {
        GoodsDetailsActivity screen = start(GoodsDetailsActivity.class, "id", "1");
        // pay is called as the page's button would call it, with quantity, price, fee in yuan, fee
        // in fen and orderNo.
        screen.pay("10", "120", "24.00", "2400", "LS000001");
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("24.00", pay.intent.getStringExtra("serviceFeeForShow"));
        assertEquals("2400", pay.intent.getStringExtra("serviceFeeForSubmit"));
        assertEquals("LS000001", pay.intent.getStringExtra("orderNo"));

        ShadowWebView page = shadowOf((WebView) screen.findViewById(R.id.webView));
        // A cancelled result leaves the page as it is, while RESULT_OK reloads it once.
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, page.getReloadInvocations());
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertEquals(1, page.getReloadInvocations());
    }
}

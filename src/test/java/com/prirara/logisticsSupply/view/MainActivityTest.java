/*
 * Robolectric tests of MainActivity: each test builds the activity, then reads the city label and
 * the URL its WebView last loaded, or plays the calls its page makes through the "android"
 * interface and checks the activities it starts. The city comes from the shared static
 * Constants.location. One test clears that field to get the unlocated case. Started activities are
 * taken one at a time from the shadow's queue, in the order they were started.
 */
package com.prirara.logisticsSupply.view;

import static com.prirara.logisticsSupply.TestSupport.loadedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.view.driver.DriverActivity;
import com.prirara.logisticsSupply.view.goods.GoodsDetailsActivity;
import com.prirara.logisticsSupply.view.goods.GoodsListActivity;
import com.prirara.logisticsSupply.view.goods.SendGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() runs create, start and resume, so the page is already loaded when the test reads it.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String city(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_city)).getText().toString();
    }

    /**
     * getNextStartedActivity consumes the intent, so successive calls walk the started activities
     * in order and fail on a null intent if none is left.
     */
    private Intent next(MainActivity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void indexOfLocatedCityOrWholeCountry() {
        // Idling must come before start(): the label and URL are read when the activity is
        // created, so the fix has to be delivered by then.
        shadowOf(Looper.getMainLooper()).idle(); // the stand-in location's fix
        MainActivity located = start();
        assertEquals("上海市", city(located));
        // The city goes into the query as is, without percent-encoding.
        assertEquals(Constants.strIndex + "?city=上海市", loadedUrl(located));
        // The activity registers itself under the name "android", which is the name the server's
        // page scripts call.
        assertSame(located, shadowOf((WebView) located.findViewById(R.id.webView)).getJavascriptInterface("android"));

        // With no location the label falls back to 全国 and the URL has no query at all.
        Constants.location = null;
        MainActivity unlocated = start();
        assertEquals("全国", city(unlocated));
        assertEquals(Constants.strIndex, loadedUrl(unlocated));
    }

    @Test
    public void cityIsPickedByThePage() {
        MainActivity activity = start();
        // The click asks the page to run its selectCity() script, which on the server's index page
        // reveals the hidden city buttons.
        activity.findViewById(R.id.tv_city).performClick();
        assertEquals("javascript:selectCity()", loadedUrl(activity));
        // cityVal is called the way the page's city button would call it. The checks are made only
        // after the main looper idles, so the label and reload are expected to come from queued
        // main-thread work.
        activity.cityVal("杭州市");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("杭州市", city(activity));
        assertEquals(Constants.strIndex + "?city=杭州市", loadedUrl(activity));
    }

    @Test
    public void pageAndButtonsOpenTheirScreens() {
        MainActivity activity = start();
        activity.toDetails("3");
        assertEquals("3", next(activity, GoodsDetailsActivity.class).getStringExtra("id"));
        activity.goodsList("货主", "杭州市");
        Intent list = next(activity, GoodsListActivity.class);
        assertEquals("货主", list.getStringExtra("source"));
        assertEquals("杭州市", list.getStringExtra("city"));
        activity.findViewById(R.id.tv_send).performClick();
        // The send button always opens SendGoodsActivity with type "1".
        assertEquals("1", next(activity, SendGoodsActivity.class).getStringExtra("type"));
        activity.findViewById(R.id.tv_driver).performClick();
        next(activity, DriverActivity.class);
    }

    @Test
    public void backGoesBackInThePageWhileItCan() {
        MainActivity activity = start();
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webView));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // When the page can go back, onKeyDown consumes the key and calls goBack once.
        page.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, page.getGoBackInvocations());
        // When it can't, goBack is not called again, so the count stays at 1; the return value
        // isn't checked here.
        page.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, page.getGoBackInvocations());
    }
}

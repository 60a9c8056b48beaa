/*
 * Robolectric tests of PayActivity, which is started with five string extras in a fixed order. The
 * test checks the labels, switches between the pay channels and reads each channel's tick
 * drawable. The pay tests first take a real order on the local server, so the activity's pay
 * request names an order whose fee matches. Failed payments are checked through the toast the
 * activity shows, and the back arrow through its result code.
 */
package com.prirara.logisticsSupply.view;

import static com.prirara.logisticsSupply.TestSupport.postForm;
import static com.prirara.logisticsSupply.TestSupport.startServer;
import static com.prirara.logisticsSupply.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.logisticsSupply.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Positional arguments map onto names; fewer than five throws ArrayIndexOutOfBoundsException.
     */
    private PayActivity start(String... order) {
        Intent intent = new Intent();
        String[] names = {"quantity", "price", "serviceFeeForShow", "serviceFeeForSubmit", "orderNo"};
        for (int i = 0; i < names.length; i++) {
            intent.putExtra(names[i], order[i]);
        }
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** Takes 2 tons of goods 2 on the stand-in server; its page answers the pay call's arguments. */
    private String[] takeOrder() throws Exception {
        // Posting quantity 2 creates an order, and the server redirects to the details page with
        // its orderNo. Only that follow-up page carries the android.pay(...) button, so the
        // returned page must be the one after the redirect.
        String page = postForm("goods/details?id=2", Collections.singletonMap("quantity", "2"));
        // The five lazy groups each stop at the next quote. They capture quantity, price, fee in
        // yuan, fee in fen and orderNo, which is the same order as start's names.
        Matcher call = Pattern.compile("android\\.pay\\('(.*?)','(.*?)','(.*?)','(.*?)','(.*?)'\\)").matcher(page);
        assertTrue(page, call.find());
        return new String[]{call.group(1), call.group(2), call.group(3), call.group(4), call.group(5)};
    }

    private int mark(Activity activity, int id) {
        // Reads which drawable resource the tick image was inflated from, to tell the selected
        // channel from the other.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsOrderAndSwitchesChannel() {
        // Extras 10 and 120 are shown with their units, and the amount shows serviceFeeForShow
        // "24.00" after "￥ ". The "2400" extra is the same fee in fen: 120 × 10 × 0.02 = 24.00
        // yuan.
        PayActivity activity = start("10", "120", "24.00", "2400", "LS1");
        assertEquals("可运输吨数：10吨", ((TextView) activity.findViewById(R.id.pay_cargo_quantity_tv)).getText().toString());
        assertEquals("运输价格（元/吨）：120元", ((TextView) activity.findViewById(R.id.pay_cargo_price_tv)).getText().toString());
        assertEquals("￥ 24.00", ((TextView) activity.findViewById(R.id.pay_amount_tv)).getText().toString());
        activity.findViewById(R.id.pay_type_alipay_container).performClick();
        assertEquals(R.drawable.select_selected, mark(activity, R.id.pay_type_alipay_select_iv));
        assertEquals(R.drawable.select_normal, mark(activity, R.id.pay_type_wechat_select_iv));
        activity.findViewById(R.id.pay_type_wechat_container).performClick();
        assertEquals(R.drawable.select_selected, mark(activity, R.id.pay_type_wechat_select_iv));
        assertEquals(R.drawable.select_normal, mark(activity, R.id.pay_type_alipay_select_iv));
    }

    @Test
    public void weChatPayIsRefusedWithoutWeChat() throws Exception {
        startServer();
        String[] order = takeOrder();
        // order[3] is the fee in fen. The server's formula gives price × 2 × 0.02 = 6.00 yuan, so
        // goods 2 must cost 150 per ton in the seed data.
        assertEquals("600", order[3]);
        PayActivity activity = start(order);
        // Nothing is selected before paying, so this is the default channel; the failure toast
        // shows it is WeChat.
        activity.findViewById(R.id.pay_button).performClick();
        // The toast comes asynchronously, after the server round trip, so the test waits for it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("微信支付失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aliPayAnswersUnpaid() throws Exception {
        startServer();
        PayActivity activity = start(takeOrder());
        activity.findViewById(R.id.pay_type_alipay_container).performClick();
        // The Alipay client used here always answers resultStatus 4000, and the toast shows its
        // memo text.
        activity.findViewById(R.id.pay_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backArrowClosesCancelled() {
        // The back arrow finishes with RESULT_CANCELED, which the calling screen treats as not
        // paid.
        PayActivity activity = start("1", "1", "0.02", "2", "LS1");
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

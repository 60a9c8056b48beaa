/*
 * Robolectric tests of TabHostActivity: the activity is built with an optional "tag" extra and its
 * TabHost is read back through the shadow. The tests check the four tabs' labels, their content
 * intents and flags, and which tab the extra selects.
 */
package com.prirara.logisticsSupply.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.view.goods.GoodsListActivity;
import com.prirara.logisticsSupply.view.goods.SendGoodsActivity;
import com.prirara.logisticsSupply.view.users.MyUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class TabHostActivityTest {
    /**
     * A null tag is put as a null extra, which the first test uses to get the default tab.
     */
    private TabHost start(String tag) {
        Intent intent = new Intent().putExtra("tag", tag);
        return Robolectric.buildActivity(TabHostActivity.class, intent).setup().get().getTabHost();
    }

    @Test
    public void makesFourTabsWithIndicatorsAndActivities() {
        ShadowTabHost tabs = shadowOf(start(null));
        String[] labels = {"物流大厅", "发布货源", "承接货源", "会员中心"};
        Class<?>[] activities = {MainActivity.class, SendGoodsActivity.class, GoodsListActivity.class, MyUserActivity.class};
        // Each tab's tag is its label text. Its content intent must carry exactly
        // FLAG_ACTIVITY_CLEAR_TOP, since the flags are compared with equality.
        for (int i = 0; i < 4; i++) {
            TabHost.TabSpec spec = tabs.getSpecByTag(labels[i]);
            Intent content = shadowOf(spec).getContentAsIntent();
            assertEquals(activities[i].getName(), content.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, content.getFlags());
            TextView label = shadowOf(spec).getIndicatorAsView().findViewById(R.id.tv_tab);
            assertEquals(labels[i], label.getText().toString());
        }
        assertEquals("物流大厅", tabs.getCurrentTabSpec().getTag());
    }

    @Test
    public void tagExtraPicksTheTabAsMapped() {
        // The extra isn't the tab index: "1" opens the first tab and "0" the second, while "2" and
        // "3" match their positions. An unknown value such as "9" falls back to the first tab.
        assertEquals("物流大厅", shadowOf(start("1")).getCurrentTabSpec().getTag());
        assertEquals("发布货源", shadowOf(start("0")).getCurrentTabSpec().getTag());
        assertEquals("承接货源", shadowOf(start("2")).getCurrentTabSpec().getTag());
        assertEquals("会员中心", shadowOf(start("3")).getCurrentTabSpec().getTag());
        assertEquals("物流大厅", shadowOf(start("9")).getCurrentTabSpec().getTag());
    }
}

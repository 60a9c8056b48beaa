/*
 * Bottom navigation screen built on the legacy TabActivity. It has four tabs, each hosting one
 * activity through an Intent, with a label and icon inflated from tab_indicator. onCreate builds
 * the tabs in array order, so tabMenu, tabImages, tabImages1 and classs must stay aligned by
 * index. An optional "tag" extra picks the starting tab, and updateTab recolors every indicator
 * whenever the current tab changes.
 */
package com.prirara.logisticsSupply.view;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.view.goods.GoodsListActivity;
import com.prirara.logisticsSupply.view.goods.SendGoodsActivity;
import com.prirara.logisticsSupply.view.users.MyUserActivity;

/**
 * 底部导航栏
 */
@SuppressLint("ResourceAsColor")
public class TabHostActivity extends TabActivity {

	private Intent homeIntent, sendIntent, goodsIntent, userIntent;
	private TabHost.TabSpec homeTabSpec, sendTabSpec, goodsTabSpec, userTabSpec;
	/**
	 * These labels are shown on the indicators and also serve as the tab tags for
	 * setCurrentTabByTag. Index i pairs with tabImages[i], tabImages1[i] and classs[i].
	 */
	private String[] tabMenu = { "物流大厅", "发布货源","承接货源", "会员中心" };
	/**
	 * Unselected icons; tabImages1 holds the selected icons in the same order.
	 */
	private int[] tabImages = { R.drawable.icon_menu_home1,
			R.drawable.icon_menu_zixun1, R.drawable.icon_menu_order1,
			R.drawable.icon_menu_myuser1};
	private int[] tabImages1 = { R.drawable.icon_menu_home2,
			R.drawable.icon_menu_zixun2, R.drawable.icon_menu_order2,
			R.drawable.icon_menu_myuser2};
	/**
	 * Starts as four nulls copied from the still unset fields; the loop in onCreate fills each
	 * slot, as it does for tabSpecs.
	 */
	private Intent[] intents = { homeIntent, sendIntent, goodsIntent, userIntent};
	private Object[] classs = {MainActivity.class,
			SendGoodsActivity.class,
			GoodsListActivity.class
			,MyUserActivity.class};
	private TabHost.TabSpec[] tabSpecs = { homeTabSpec, sendTabSpec, goodsTabSpec, userTabSpec};
	private TabHost tabHost = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// set layout
		setContentView(R.layout.tabhostmenu);
		tabHost = getTabHost();
		// setup the intent and tabSpec
		for (int i = 0; i < tabMenu.length; i++) {
			intents[i] = new Intent();
			intents[i].setClass(this, (Class<?>) classs[i]);
			intents[i].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			tabSpecs[i] = tabHost.newTabSpec(tabMenu[i]);
			tabSpecs[i].setIndicator(createTabView(i));
			tabSpecs[i].setContent(intents[i]);
			tabHost.addTab(tabSpecs[i]);
		}
		// 如果有传过来的tag值，则使用该值，没有则使用第一个
		String tag = getIntent().getStringExtra("tag");
		// Mapping: "1" selects tab 0, "0" selects tab 1, and "2" and "3" select their own index.
		// Any other non-empty value changes nothing here, and null or empty selects tab 0.
		if (tag != null && !"".equals(tag)) {
			if ("1".equals(tag)) {
				tabHost.setCurrentTabByTag(tabMenu[0]);
			} else if ("0".equals(tag)) {
				tabHost.setCurrentTabByTag(tabMenu[1]);
			} else if ("2".equals(tag)) {
				tabHost.setCurrentTabByTag(tabMenu[2]);
			} else if ("3".equals(tag)) {
				tabHost.setCurrentTabByTag(tabMenu[3]);
			}
		} else {
			tabHost.setCurrentTabByTag(tabMenu[0]);
		}
		// Called directly once because the listener is attached only afterwards and would not
		// color the starting tab.
		updateTab(tabHost);
		tabHost.setOnTabChangedListener(new OnTabChangedListener());
	}

	    private View createTabView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				null);
		TextView tvTab = view.findViewById(R.id.tv_tab);
		ImageView ivIcon = view.findViewById(R.id.tb_img);
		tvTab.setText(tabMenu[index]);
		ivIcon.setImageResource(tabImages[index]);
		return view;
	}

	/**
	 * 更新选中的tab
	 * 
	 * @param tabHost
	 */
	private void updateTab(final TabHost tabHost) {
		// The current indicator gets green text and its selected icon, and the rest get grey text
		// and normal icons. For example, with tab 2 current only child 2 shows tabImages1[2].
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);

			TextView tvTab = tabHost.getTabWidget()
					.getChildAt(i).findViewById(R.id.tv_tab);
			ImageView ivIcon = view.findViewById(R.id.tb_img);

			if (tabHost.getCurrentTab() == i) {
				tvTab.setTextColor(Color.parseColor("#6ab822"));
				ivIcon.setImageResource(tabImages1[i]);
			} else {
				tvTab.setTextColor(Color.parseColor("#a3a5a7"));
				ivIcon.setImageResource(tabImages[i]);
			}
		}
	}

	/**
	 * 监听tab页面变化
	 */
	class OnTabChangedListener implements TabHost.OnTabChangeListener {
		/**
		 * 每当tabHost里面的currentTab发生变化的时候调用的回调函数，其中参数tabId设置为当前Tab即将显示的标签页的Tab Id
		 * tabId参数是我们使用addTab()函数添加一个标签页时为标签页设置的tag参数相同。
		 */
		public void onTabChanged(String tabId) {
			// Reselects the tab TabHost is already switching to, logs the tag to standard output,
			// then refreshes the indicator colors.
			tabHost.setCurrentTabByTag(tabId);
			System.out.println("tabid " + tabId);
			System.out.println("curreny after: " + tabHost.getCurrentTabTag());
			// 更新tab状况
			updateTab(tabHost);
		}
	}
}

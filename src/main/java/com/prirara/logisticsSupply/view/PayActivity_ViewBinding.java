/*
 * ButterKnife binding for PayActivity. ButterKnife.bind in onCreate creates it, so binding has to
 * happen after setContentView has inflated the layout. The constructor fills each @BindView field
 * from that view tree by id. unbind later sets all of them back to null so the activity stops
 * holding views.
 */
package com.prirara.logisticsSupply.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.logisticsSupply.R;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted field name appears in that error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.pay_cargo_quantity_tv = Utils.findRequiredViewAsType(source, R.id.pay_cargo_quantity_tv, "field 'pay_cargo_quantity_tv'", TextView.class);
    target.pay_cargo_price_tv = Utils.findRequiredViewAsType(source, R.id.pay_cargo_price_tv, "field 'pay_cargo_price_tv'", TextView.class);
    target.pay_service_fee_tv = Utils.findRequiredViewAsType(source, R.id.pay_service_fee_tv, "field 'pay_service_fee_tv'", TextView.class);
    // The two containers are declared as plain View, so findRequiredView is used with no type
    // check or cast.
    target.pay_type_wechat_container = Utils.findRequiredView(source, R.id.pay_type_wechat_container, "field 'pay_type_wechat_container'");
    target.pay_type_wechat_select_iv = Utils.findRequiredViewAsType(source, R.id.pay_type_wechat_select_iv, "field 'pay_type_wechat_select_iv'", ImageView.class);
    target.pay_type_alipay_container = Utils.findRequiredView(source, R.id.pay_type_alipay_container, "field 'pay_type_alipay_container'");
    target.pay_type_alipay_select_iv = Utils.findRequiredViewAsType(source, R.id.pay_type_alipay_select_iv, "field 'pay_type_alipay_select_iv'", ImageView.class);
    target.pay_amount_tv = Utils.findRequiredViewAsType(source, R.id.pay_amount_tv, "field 'pay_amount_tv'", TextView.class);
    target.pay_button = Utils.findRequiredViewAsType(source, R.id.pay_button, "field 'pay_button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is cleared before dropping target, so neither this binding nor the
    // activity keeps references to the views.
    target.headTitle = null;
    target.imgBack = null;
    target.pay_cargo_quantity_tv = null;
    target.pay_cargo_price_tv = null;
    target.pay_service_fee_tv = null;
    target.pay_type_wechat_container = null;
    target.pay_type_wechat_select_iv = null;
    target.pay_type_alipay_container = null;
    target.pay_type_alipay_select_iv = null;
    target.pay_amount_tv = null;
    target.pay_button = null;

    this.target = null;
  }
}

/*
 * Connects LoginActivity's layout to its fields and click handlers. The constructor looks up each
 * view by id, stores the two text fields and the checkbox on the target, and attaches click
 * listeners that call wechatClicked, forgetPwdClicked, btnLoginClicked and btnRegClicked. The four
 * clicked views are kept so that unbind can remove their listeners and clear every reference,
 * after which the object cannot be used again.
 */
package com.prirara.logisticsSupply.view.users.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.logisticsSupply.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a second unbind is detected.
   */
  protected T target;

  private View view2131230961;

  private View view2131230801;

  private View view2131230761;

  private View view2131230832;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is missing from the layout, quoting the field or
    // method text given here.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.userPass = Utils.findRequiredViewAsType(source, R.id.user_pass, "field 'userPass'", EditText.class);
    target.checkBoxSaveUser = Utils.findRequiredViewAsType(source, R.id.ckbox_saveUser, "field 'checkBoxSaveUser'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.wechat, "method 'wechatClicked'");
    view2131230961 = view;
    // A debouncing listener drops a second click that arrives right after the first, so a double
    // tap starts only one login or authorization.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetPwd, "method 'forgetPwdClicked'");
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'btnLoginClicked'");
    view2131230761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reg, "method 'btnRegClicked'");
    view2131230832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRegClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userName = null;
    target.userPass = null;
    target.checkBoxSaveUser = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;

    this.target = null;
  }
}

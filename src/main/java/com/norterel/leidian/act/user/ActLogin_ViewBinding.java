/*
 * Wires ActLogin's views and click handlers. The two inputs, the password tick, the scroll view
 * and the clickable views are looked up by id under a root view and stored in ActLogin's fields,
 * and each clickable view gets a debouncing listener that calls its own no-argument handler. A
 * view that is both a field and clickable is looked up once and cast to the field type. unbind
 * nulls those fields and detaches every listener, so the activity's fields must not be used after
 * it.
 */
package com.norterel.leidian.act.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class ActLogin_ViewBinding implements Unbinder {
  private ActLogin target;

  private View forgetView;

  private View operateView;

  private View eyeView;

  private View checkView;

  private View regView;

  public ActLogin_ViewBinding(ActLogin target) {
    // Defaults the root to the window's decor view, which holds the login layout only once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public ActLogin_ViewBinding(final ActLogin target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_key = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'et_key'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tv_forget' and method 'clickForgetPwd'");
    // castView checks that the found view is a TextView and otherwise fails with the field name.
    target.tv_forget = Utils.castView(view, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    forgetView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled; its
    // on/off flag is shared by every such listener, so a tap on one view also briefly blocks the
    // others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_operate, "field 'bt_operate' and method 'clickOperate'");
    target.bt_operate = Utils.castView(view, R.id.bt_operate, "field 'bt_operate'", Button.class);
    operateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOperate();
      }
    });
    target.iv_pwd_check = Utils.findRequiredViewAsType(source, R.id.iv_pwd_check, "field 'iv_pwd_check'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'clickEye'");
    target.iv_eye = Utils.castView(view, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEye();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // view_check has no field in ActLogin; only its click is bound, to clickSavePwd.
    view = Utils.findRequiredView(source, R.id.view_check, "method 'clickSavePwd'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSavePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reg, "method 'clickReg'");
    regView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReg();
      }
    });
  }

  @Override
  public void unbind() {
    ActLogin target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_key = null;
    target.tv_forget = null;
    target.bt_operate = null;
    target.iv_pwd_check = null;
    target.iv_eye = null;
    target.scrollView = null;

    forgetView.setOnClickListener(null);
    forgetView = null;
    operateView.setOnClickListener(null);
    operateView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    regView.setOnClickListener(null);
    regView = null;
  }
}

/*
 * Connects FragmentResetPwd's annotated fields and click handlers to the views of its inflated
 * layout using Butter Knife, and undoes that in unbind. The constructor looks up each required
 * view by id, fails if any is missing or of the wrong type, and sets debounced click listeners
 * that call clickGetSms, clickOperate and clickCaptcha.
 */
package com.norterel.leidian.act.fm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class FragmentResetPwd_ViewBinding implements Unbinder {
  private FragmentResetPwd target;

  /**
   * Kept so that unbind can remove the click listeners set in the constructor.
   */
  private View tvGetSmsView;
  private View btOperateView;
  private View ivCodeView;

  public FragmentResetPwd_ViewBinding(final FragmentResetPwd target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_key = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'et_key'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_pwd_c = Utils.findRequiredViewAsType(source, R.id.et_pwd_c, "field 'et_pwd_c'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_sms, "field 'tv_get_sms' and method 'clickGetSms'");
    target.tv_get_sms = Utils.castView(view, R.id.tv_get_sms, "field 'tv_get_sms'", TextView.class);
    tvGetSmsView = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_operate, "field 'bt_operate' and method 'clickOperate'");
    target.bt_operate = Utils.castView(view, R.id.bt_operate, "field 'bt_operate'", Button.class);
    btOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOperate();
      }
    });
    // The view with id v_code is bound to the field iv_code.
    view = Utils.findRequiredView(source, R.id.v_code, "field 'iv_code' and method 'clickCaptcha'");
    target.iv_code = Utils.castView(view, R.id.v_code, "field 'iv_code'", ImageView.class);
    ivCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCaptcha();
      }
    });
    target.et_vc = Utils.findRequiredViewAsType(source, R.id.et_vc, "field 'et_vc'", EditText.class);
  }

  @Override
  public void unbind() {
    FragmentResetPwd target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment holds no views after unbind; any later use of these fields gives a
    // NullPointerException.
    target.et_phone = null;
    target.et_key = null;
    target.et_pwd = null;
    target.et_pwd_c = null;
    target.tv_get_sms = null;
    target.bt_operate = null;
    target.iv_code = null;
    target.et_vc = null;

    tvGetSmsView.setOnClickListener(null);
    tvGetSmsView = null;
    btOperateView.setOnClickListener(null);
    btOperateView = null;
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
  }
}

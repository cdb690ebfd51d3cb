/*
 * Connects FragmentChangePwd to its layout: the constructor fills et_pwd and et_pwd_c and routes
 * bt_operate taps to clickOperate, and unbind reverses this.
 */
package com.norterel.leidian.act.fm;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class FragmentChangePwd_ViewBinding implements Unbinder {
  private FragmentChangePwd target;

  private View btOperate;

  public FragmentChangePwd_ViewBinding(FragmentChangePwd target, View source) {
    this.target = target;

    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_pwd_c = Utils.findRequiredViewAsType(source, R.id.et_pwd_c, "field 'et_pwd_c'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_operate, "method 'clickOperate'");
    btOperate = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so one rapid double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOperate();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentChangePwd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_pwd = null;
    target.et_pwd_c = null;

    // The listener is removed before the view reference is dropped, so the button no longer
    // reaches the fragment.
    btOperate.setOnClickListener(null);
    btOperate = null;
  }
}

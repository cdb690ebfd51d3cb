/*
 * Connects FmFeedback to its layout: the constructor fills et_des and makes taps on bt_operate
 * call clickSubmit, and unbind undoes both.
 */
package com.norterel.leidian.act.fm;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class FmFeedback_ViewBinding implements Unbinder {
  private FmFeedback target;

  private View btOperate;

  public FmFeedback_ViewBinding(FmFeedback target, View source) {
    this.target = target;

    // The lookup throws with a message naming the field if the id is missing or the view is of
    // another type.
    target.et_des = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'et_des'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_operate, "method 'clickSubmit'");
    btOperate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    FmFeedback target = this.target;
    // unbind works once; target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_des = null;

    btOperate.setOnClickListener(null);
    btOperate = null;
  }
}

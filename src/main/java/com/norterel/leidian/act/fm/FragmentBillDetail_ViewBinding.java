/*
 * Connects FragmentBillDetail to its layout: the constructor assigns all eight text view fields
 * from the inflated view, and unbind sets them back to null so the fragment no longer references
 * the old views.
 */
package com.norterel.leidian.act.fm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class FragmentBillDetail_ViewBinding implements Unbinder {
  private FragmentBillDetail target;

  public FragmentBillDetail_ViewBinding(FragmentBillDetail target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is missing from the layout
    // or the view is not a TextView, so a mismatched layout fails as soon as binding runs.
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_buy_time = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tv_buy_time'", TextView.class);
    target.tv_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tv_expire_time'", TextView.class);
    target.tv_surplus_time = Utils.findRequiredViewAsType(source, R.id.tv_surplus_time, "field 'tv_surplus_time'", TextView.class);
    target.tv_recharge_money = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tv_recharge_money'", TextView.class);
    target.tv_begin_time = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
    target.tv_device_count = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tv_device_count'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentBillDetail target = this.target;
    // The target reference is cleared before the fields, so calling unbind a second time throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_id = null;
    target.tv_name = null;
    target.tv_buy_time = null;
    target.tv_expire_time = null;
    target.tv_surplus_time = null;
    target.tv_recharge_money = null;
    target.tv_begin_time = null;
    target.tv_device_count = null;
  }
}

/*
 * Binds the bill id, product name and amount text views of an AdapterRechargeHistory row to its
 * ViewHolder. Each lookup is required, so a row layout missing any of the three ids fails here.
 * unbind clears all three and throws if run twice.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class AdapterRechargeHistory$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRechargeHistory.ViewHolder target;

  public AdapterRechargeHistory$ViewHolder_ViewBinding(AdapterRechargeHistory.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_recharge_money = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tv_recharge_money'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterRechargeHistory.ViewHolder target = this.target;
    // The field is cleared before the views so that any repeat call fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_id = null;
    target.tv_name = null;
    target.tv_recharge_money = null;
  }
}

/*
 * Binds the single text view of an AdapterProvince row to its ViewHolder by id and fails if the
 * row lacks it. unbind clears the reference and throws when called a second time.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class AdapterProvince$ViewHolder_ViewBinding implements Unbinder {
  private AdapterProvince.ViewHolder target;

  public AdapterProvince$ViewHolder_ViewBinding(AdapterProvince.ViewHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterProvince.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}

/*
 * Looks up the one text view of a city row and stores it on an AdapterCity.ViewHolder; unbind
 * nulls it and the target, so a second call throws IllegalStateException.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class AdapterCity$ViewHolder_ViewBinding implements Unbinder {
  private AdapterCity.ViewHolder target;

  public AdapterCity$ViewHolder_ViewBinding(AdapterCity.ViewHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterCity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}

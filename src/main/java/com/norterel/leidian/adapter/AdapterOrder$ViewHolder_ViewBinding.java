/*
 * Attaches the product image and the clickable container of one AdapterOrder row to its
 * ViewHolder, looking both up by id in the inflated row. unbind nulls both references and throws
 * if the bindings were already cleared.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class AdapterOrder$ViewHolder_ViewBinding implements Unbinder {
  private AdapterOrder.ViewHolder target;

  public AdapterOrder$ViewHolder_ViewBinding(AdapterOrder.ViewHolder target, View source) {
    this.target = target;

    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
    // container is kept as a plain View, so no cast is made.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    AdapterOrder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_product = null;
    target.container = null;
  }
}

/*
 * Binds a selectable text row into an AdapterDisconRetry.ViewHolder, storing the clickable
 * container, the label and the check icon found by id. unbind nulls the three fields and the
 * target, so it can run only once; a second call throws IllegalStateException.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class AdapterDisconRetry$ViewHolder_ViewBinding implements Unbinder {
  private AdapterDisconRetry.ViewHolder target;

  public AdapterDisconRetry$ViewHolder_ViewBinding(AdapterDisconRetry.ViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdapterDisconRetry.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tv_content = null;
    target.iv_check = null;
  }
}

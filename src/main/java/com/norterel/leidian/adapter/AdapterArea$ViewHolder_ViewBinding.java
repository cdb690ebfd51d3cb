/*
 * Finds the four views of one area row by id and stores them on an AdapterArea.ViewHolder, then
 * clears them again on unbind. unbind nulls the holder's fields and its own target, so a second
 * call throws IllegalStateException.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class AdapterArea$ViewHolder_ViewBinding implements Unbinder {
  private AdapterArea.ViewHolder target;

  /**
   * The required lookups throw if the row has no view with that id or the view is not of the asked
   * type, so a returned holder has no null fields.
   */
  public AdapterArea$ViewHolder_ViewBinding(AdapterArea.ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.tv_province = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tv_province'", TextView.class);
    target.img_jt = Utils.findRequiredViewAsType(source, R.id.img_jt, "field 'img_jt'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    AdapterArea.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tv_province = null;
    target.img_jt = null;
    target.listView = null;
  }
}

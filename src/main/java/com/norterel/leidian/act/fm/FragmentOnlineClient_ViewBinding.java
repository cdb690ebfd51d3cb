/*
 * Connects FragmentOnlineClient to its layout: the constructor assigns the two count labels and
 * the PullToRefreshListView, and unbind clears them.
 */
package com.norterel.leidian.act.fm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;
import com.xy.pullrefresh.PullToRefreshListView;

public class FragmentOnlineClient_ViewBinding implements Unbinder {
  private FragmentOnlineClient target;

  public FragmentOnlineClient_ViewBinding(FragmentOnlineClient target, View source) {
    this.target = target;

    target.tv_device_max = Utils.findRequiredViewAsType(source, R.id.tv_device_max, "field 'tv_device_max'", TextView.class);
    target.tv_device_use = Utils.findRequiredViewAsType(source, R.id.tv_device_use, "field 'tv_device_use'", TextView.class);
    // Throws, naming the field, if the layout lacks refreshListView or that view is not a
    // PullToRefreshListView.
    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FragmentOnlineClient target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device_max = null;
    target.tv_device_use = null;
    target.refreshListView = null;
  }
}

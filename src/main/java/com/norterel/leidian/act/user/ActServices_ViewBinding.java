/*
 * Connects ActServices to its layout. The constructor looks up the required refresh list and
 * stores it in the activity's field, and unbind clears that field.
 */
package com.norterel.leidian.act.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;
import com.xy.pullrefresh.PullToRefreshListView;

public class ActServices_ViewBinding implements Unbinder {
  private ActServices target;

  public ActServices_ViewBinding(ActServices target) {
    // With no source view given, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActServices_ViewBinding(ActServices target, View source) {
    this.target = target;

    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    ActServices target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshListView = null;
  }
}

/*
 * Finds view_main under a root view (the window's decor view for the one-argument constructor) and
 * assigns it to ActLoading; unbind clears it.
 */
package com.norterel.leidian.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class ActLoading_ViewBinding implements Unbinder {
  private ActLoading target;

  public ActLoading_ViewBinding(ActLoading target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActLoading_ViewBinding(ActLoading target, View source) {
    this.target = target;

    target.view_main = Utils.findRequiredView(source, R.id.view_main, "field 'view_main'");
  }

  @Override
  public void unbind() {
    ActLoading target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_main = null;
  }
}

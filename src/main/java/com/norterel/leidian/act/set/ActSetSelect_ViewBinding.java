/*
 * Binds ActSetSelect.listView to the view with id listView found under the given root, and unbind
 * clears that field; a missing view makes the binding fail at construction.
 */
package com.norterel.leidian.act.set;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class ActSetSelect_ViewBinding implements Unbinder {
  private ActSetSelect target;

  /**
   * With no root given, the activity's window decor view is searched.
   */
  public ActSetSelect_ViewBinding(ActSetSelect target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActSetSelect_ViewBinding(ActSetSelect target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ActSetSelect target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}

/*
 * Connects the four settings rows of ActSet to its clickMenu method. Each row is found by id under
 * the root view, kept in a field, and given a debouncing click listener that passes the clicked
 * view on, so clickMenu tells the rows apart by view id. unbind reverses this by detaching each
 * listener and dropping the references.
 */
package com.norterel.leidian.act.set;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class ActSet_ViewBinding implements Unbinder {
  private ActSet target;

  private View viewConMode;

  private View viewDisconHandle;

  private View viewDisconRetry;

  private View viewConTiming;

  public ActSet_ViewBinding(ActSet target) {
    // Without an explicit root the activity's window decor view is used, so setContentView must
    // already have run, as it does in ActSet.onCreate before init binds.
    this(target, target.getWindow().getDecorView());
  }

  public ActSet_ViewBinding(final ActSet target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming clickMenu if this id is not found under the
    // root, so all four row ids must be present in the layout.
    view = Utils.findRequiredView(source, R.id.view_con_mode, "method 'clickMenu'");
    viewConMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_discon_handle, "method 'clickMenu'");
    viewDisconHandle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_discon_retry, "method 'clickMenu'");
    viewDisconRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_con_timing, "method 'clickMenu'");
    viewConTiming = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActSet target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewConMode.setOnClickListener(null);
    viewConMode = null;
    viewDisconHandle.setOnClickListener(null);
    viewDisconHandle = null;
    viewDisconRetry.setOnClickListener(null);
    viewDisconRetry = null;
    viewConTiming.setOnClickListener(null);
    viewConTiming = null;
  }
}

/*
 * Connects ActArea's three view fields and its Sure and Random buttons to views found under a root
 * view, and releases them on unbind. The one-argument constructor uses the window's decor view as
 * that root, so setContentView must have run first.
 */
package com.norterel.leidian.act;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class ActArea_ViewBinding implements Unbinder {
  private ActArea target;

  private View viewTvSure;

  private View viewTvRandom;

  public ActArea_ViewBinding(ActArea target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActArea_ViewBinding(final ActArea target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.lv_p = Utils.findRequiredViewAsType(source, R.id.lv_p, "field 'lv_p'", ListView.class);
    target.lv_c = Utils.findRequiredViewAsType(source, R.id.lv_c, "field 'lv_c'", ListView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'clickSure'");
    viewTvSure = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap runs clickSure
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_random, "method 'clickRandom'");
    viewTvRandom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRandom();
      }
    });
  }

  @Override
  public void unbind() {
    ActArea target = this.target;
    // A second unbind throws; otherwise fields and click listeners are cleared so the views stop
    // reaching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_p = null;
    target.lv_c = null;
    target.tv_location = null;

    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
    viewTvRandom.setOnClickListener(null);
    viewTvRandom = null;
  }
}

/*
 * Connects FragmentMall's listView, iv_ad and renew-button click to the inflated view, and undoes
 * those links in unbind.
 */
package com.norterel.leidian.act.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class FragmentMall_ViewBinding implements Unbinder {
  private FragmentMall target;

  private View view2131296583;

  @UiThread
  public FragmentMall_ViewBinding(final FragmentMall target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view is missing or has the wrong type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_renew_now, "method 'clickRenew'");
    view2131296583 = view;
    // The debouncing listener forwards taps on tv_renew_now to clickRenew.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRenew();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMall target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.iv_ad = null;

    // Detaches the click listener so the view no longer reaches the fragment.
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
  }
}

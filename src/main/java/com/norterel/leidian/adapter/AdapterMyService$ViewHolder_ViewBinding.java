/*
 * Binds the seven text views of a service row into an AdapterMyService.ViewHolder and hooks the
 * renew-detail and renew views to the holder's clickDetail and clickRenew methods. The two
 * clickable views are also kept in fields of their own, so that unbind can take their listeners
 * off after nulling the holder's fields. unbind works once and then throws.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class AdapterMyService$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMyService.ViewHolder target;

  /**
   * Keeps the renew-detail view so unbind can detach its listener after the holder's field is
   * cleared.
   */
  private View view2131296582;

  /**
   * Keeps the renew view for the same reason, detaching its listener in unbind.
   */
  private View view2131296581;

  public AdapterMyService$ViewHolder_ViewBinding(final AdapterMyService.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tv_expire_time'", TextView.class);
    target.tv_surplus_time = Utils.findRequiredViewAsType(source, R.id.tv_surplus_time, "field 'tv_surplus_time'", TextView.class);
    target.tv_device_count = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tv_device_count'", TextView.class);
    // The view is looked up once and used both as the field, after a type check, and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_renew_detail, "field 'tv_renew_detail' and method 'clickDetail'");
    target.tv_renew_detail = Utils.castView(view, R.id.tv_renew_detail, "field 'tv_renew_detail'", TextView.class);
    view2131296582 = view;
    // The debouncing listener drops a tap that follows another handled tap too closely. A later
    // setOnClickListener on this view replaces it, as AdapterMyService.getView does for rows that
    // have data.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_renew, "field 'tv_renew' and method 'clickRenew'");
    target.tv_renew = Utils.castView(view, R.id.tv_renew, "field 'tv_renew'", TextView.class);
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRenew(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdapterMyService.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_id = null;
    target.tv_name = null;
    target.tv_expire_time = null;
    target.tv_surplus_time = null;
    target.tv_device_count = null;
    target.tv_renew_detail = null;
    target.tv_renew = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls into
    // the cleared holder.
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
  }
}

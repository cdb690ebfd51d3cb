/*
 * Binds FragmentChangeIp's layout views to its fields and routes clicks on the area, connect and
 * disconnect views to clickArea, clickChangeIp and clickDisconnect. The constructor looks up each
 * view by id in the inflated source and fails if a view is missing or has the wrong type. It keeps
 * the three clickable views so that unbind can detach their listeners. unbind clears the
 * fragment's fields and listeners once, and a second call throws.
 */
package com.norterel.leidian.act.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class FragmentChangeIp_ViewBinding implements Unbinder {
  private FragmentChangeIp target;

  private View viewAreaClick;

  private View viewConnectClick;

  private View viewDisconnectClick;

  public FragmentChangeIp_ViewBinding(final FragmentChangeIp target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_area, "field 'view_area' and method 'clickArea'");
    target.view_area = view;
    viewAreaClick = view;
    // Debouncing suppresses rapid repeated clicks, so a quick double tap on the area view does not
    // open the area screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickArea();
      }
    });
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_place_now = Utils.findRequiredViewAsType(source, R.id.tv_place_now, "field 'tv_place_now'", TextView.class);
    target.tv_ip_now = Utils.findRequiredViewAsType(source, R.id.tv_ip_now, "field 'tv_ip_now'", TextView.class);
    target.tv_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tv_expire_time'", TextView.class);
    // The view is looked up once and cast, so one instance serves as both the field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tv_connect' and method 'clickChangeIp'");
    target.tv_connect = Utils.castView(view, R.id.tv_connect, "field 'tv_connect'", TextView.class);
    viewConnectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangeIp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disconnect, "field 'tv_disconnect' and method 'clickDisconnect'");
    target.tv_disconnect = Utils.castView(view, R.id.tv_disconnect, "field 'tv_disconnect'", TextView.class);
    viewDisconnectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDisconnect();
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.iv_connect = Utils.findRequiredViewAsType(source, R.id.iv_connect, "field 'iv_connect'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragmentChangeIp target = this.target;
    // Because target is cleared first, a second unbind fails immediately instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_area = null;
    target.tv_area = null;
    target.tv_place_now = null;
    target.tv_ip_now = null;
    target.tv_expire_time = null;
    target.tv_connect = null;
    target.tv_disconnect = null;
    target.tv_state = null;
    target.iv_connect = null;

    // Removing the listeners stops the views from holding a reference to the fragment after
    // unbind.
    viewAreaClick.setOnClickListener(null);
    viewAreaClick = null;
    viewConnectClick.setOnClickListener(null);
    viewConnectClick = null;
    viewDisconnectClick.setOnClickListener(null);
    viewDisconnectClick = null;
  }
}

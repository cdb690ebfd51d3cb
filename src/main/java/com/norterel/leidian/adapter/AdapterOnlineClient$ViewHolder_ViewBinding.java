/*
 * Binds a row's two text views onto an AdapterOnlineClient.ViewHolder and releases them again. The
 * constructor looks each view up by id in the row and fails if it is absent, and unbind clears
 * both references and can run only once.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class AdapterOnlineClient$ViewHolder_ViewBinding implements Unbinder {
  private AdapterOnlineClient.ViewHolder target;

  public AdapterOnlineClient$ViewHolder_ViewBinding(AdapterOnlineClient.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_ip = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tv_ip'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterOnlineClient.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ip = null;
    target.tv_time = null;
  }
}

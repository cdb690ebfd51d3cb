/*
 * Connects ActUser to its layout. The constructor looks up eight required views and stores them in
 * the activity's fields. It also attaches click listeners to the change-password and change views,
 * which call the activity's clickChangePwd and clickChange. Those two views are kept in fields so
 * that unbind can detach their listeners as well as clear the activity's fields.
 */
package com.norterel.leidian.act.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class ActUser_ViewBinding implements Unbinder {
  private ActUser target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewChangePwd;

  private View viewChange;

  public ActUser_ViewBinding(ActUser target) {
    // With no source view given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActUser_ViewBinding(final ActUser target, View source) {
    this.target = target;

    // Holds each clickable view in turn while its listener is attached.
    View view;
    target.tv_max_con = Utils.findRequiredViewAsType(source, R.id.tv_max_con, "field 'tv_max_con'", TextView.class);
    target.tv_con_used = Utils.findRequiredViewAsType(source, R.id.tv_con_used, "field 'tv_con_used'", TextView.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_reg_time = Utils.findRequiredViewAsType(source, R.id.tv_reg_time, "field 'tv_reg_time'", TextView.class);
    target.tv_last_used_ip = Utils.findRequiredViewAsType(source, R.id.tv_last_used_ip, "field 'tv_last_used_ip'", TextView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip_level = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tv_vip_level'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_pwd, "method 'clickChangePwd'");
    viewChangePwd = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChangePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'clickChange'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChange();
      }
    });
  }

  @Override
  public void unbind() {
    ActUser target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_max_con = null;
    target.tv_con_used = null;
    target.tv_user = null;
    target.tv_phone = null;
    target.tv_reg_time = null;
    target.tv_last_used_ip = null;
    target.iv_vip = null;
    target.tv_vip_level = null;

    // Removing the listeners stops the views from holding references back to the activity after
    // unbind.
    viewChangePwd.setOnClickListener(null);
    viewChangePwd = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}

/*
 * Wires FragmentUser to its layout: the constructor looks up five display views by id and stores
 * them in the fragment's fields. It then finds twelve clickable views and gives each a debouncing
 * click listener that forwards to one of the fragment's click handlers. Each clickable view is
 * also kept in a field of this binding so that unbind can later detach its listener. The
 * constructor must run with the fragment's inflated root before any bound field or handler is
 * used. unbind may run only once afterwards, because a second call throws.
 */
package com.norterel.leidian.act.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class FragmentUser_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields and handlers this binding serves; it becomes null after unbind, which
     * is how a repeated unbind is detected.
     */
    private FragmentUser target;

    /**
     * One field per clickable view found in the constructor; unbind uses these to remove
     * listeners, since the fragment holds no reference to them.
     */
    private View view2131296581;
    private View view2131296578;
    private View view2131296621;
    private View view2131296612;
    private View view2131296622;
    private View view2131296635;
    private View view2131296605;
    private View view2131296636;
    private View view2131296631;
    private View view2131296633;
    private View view2131296601;
    private View view2131296619;

    /**
     * source must be the fragment's root view. Every lookup is required, so a missing id or a view
     * of the wrong type throws IllegalStateException naming the quoted field or method, and
     * listeners attached before that point stay attached.
     */
    public FragmentUser_ViewBinding(final FragmentUser target, View source) {
        this.target = target;

        target.iv_headimg = Utils.findRequiredViewAsType(source, R.id.iv_headimg, "field 'iv_headimg'", ImageView.class);
        target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        // The one local is reused for every lookup; only the copy in the matching field survives
        // past the constructor.
        View view;
        // Both tv_renew and tv_recharge route to clickRecharge, passing the clicked view, so the
        // view's id is what separates the two in that handler.
        view = Utils.findRequiredView(source, R.id.tv_renew, "method 'clickRecharge'");
        view2131296581 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // such listener is still pending, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecharge(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'clickRecharge'");
        view2131296578 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecharge(p0);
            }
        });
        // These four handlers take no argument because each is bound to a single view.
        view = Utils.findRequiredView(source, R.id.view_my, "method 'clickMyInfo'");
        view2131296621 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMyInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_device, "method 'clickDevice'");
        view2131296612 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_my_service, "method 'clickMyService'");
        view2131296622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMyService();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_upgrade, "method 'clickUpgrade'");
        view2131296635 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUpgrade();
            }
        });
        // Six menu rows share clickMenu and pass the clicked view, so within that call the view's
        // id is the only thing that tells the rows apart.
        view = Utils.findRequiredView(source, R.id.view_buy_history, "method 'clickMenu'");
        view2131296605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_use_history, "method 'clickMenu'");
        view2131296636 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_set, "method 'clickMenu'");
        view2131296631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_system_msg, "method 'clickMenu'");
        view2131296633 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_about, "method 'clickMenu'");
        view2131296601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_logout, "method 'clickMenu'");
        view2131296619 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentUser target = this.target;
        // target doubles as the bound flag: it is cleared on the first unbind, so a second call
        // fails here instead of clearing everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the bound views; code that reads these fields after
        // unbind sees null.
        target.iv_headimg = null;
        target.iv_vip = null;
        target.tv_time = null;
        target.tv_user = null;
        target.tv_version = null;

        // Removing each listener matters because the anonymous listeners capture target; leaving
        // them would keep the fragment reachable from its views.
        view2131296581.setOnClickListener(null);
        view2131296581 = null;
        view2131296578.setOnClickListener(null);
        view2131296578 = null;
        view2131296621.setOnClickListener(null);
        view2131296621 = null;
        view2131296612.setOnClickListener(null);
        view2131296612 = null;
        view2131296622.setOnClickListener(null);
        view2131296622 = null;
        view2131296635.setOnClickListener(null);
        view2131296635 = null;
        view2131296605.setOnClickListener(null);
        view2131296605 = null;
        view2131296636.setOnClickListener(null);
        view2131296636 = null;
        view2131296631.setOnClickListener(null);
        view2131296631 = null;
        view2131296633.setOnClickListener(null);
        view2131296633 = null;
        view2131296601.setOnClickListener(null);
        view2131296601 = null;
        view2131296619.setOnClickListener(null);
        view2131296619 = null;
    }
}

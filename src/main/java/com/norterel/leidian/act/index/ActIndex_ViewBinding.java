/*
 * Connects ActIndex to its layout: each of the four menu containers gets a debouncing click
 * listener that calls onClickMenu. listIV and listTV receive the tab icons and labels in index,
 * buy, help, personal order. unbind reverses this by detaching the listeners and clearing the
 * lists, and it may run only once.
 */
package com.norterel.leidian.act.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class ActIndex_ViewBinding implements Unbinder {
    private ActIndex target;

    private View viewIndex;
    private View viewBuy;
    private View viewHelp;
    private View viewPersonal;

    /**
     * Uses the window's decor view as root, so it must run after setContentView, as ActIndex.init
     * does.
     */
    public ActIndex_ViewBinding(ActIndex target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActIndex_ViewBinding(final ActIndex target, View source) {
        this.target = target;

        // Fails with this description in the error if the layout lacks the id.
        viewIndex = Utils.findRequiredView(source, R.id.view_index, "method 'onClickMenu'");
        // DebouncingOnClickListener drops a repeat click that arrives before its reset, so a quick
        // double tap switches tabs only once.
        viewIndex.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        viewBuy = Utils.findRequiredView(source, R.id.view_buy, "method 'onClickMenu'");
        viewBuy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        viewHelp = Utils.findRequiredView(source, R.id.view_help, "method 'onClickMenu'");
        viewHelp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        viewPersonal = Utils.findRequiredView(source, R.id.view_personal, "method 'onClickMenu'");
        viewPersonal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        // Required lookups never give null here, so the list holds four views in id order. That
        // order must match the arrays and loop in changeTab.
        target.listIV = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.iv_index, "field 'listIV'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_buy, "field 'listIV'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'listIV'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_personal, "field 'listIV'", ImageView.class));
        target.listTV = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'listTV'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'listTV'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'listTV'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_personal, "field 'listTV'", TextView.class));
    }

    @Override
    public void unbind() {
        ActIndex target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listIV = null;
        target.listTV = null;

        // Removing the listeners drops the references from these views back to the activity.
        viewIndex.setOnClickListener(null);
        viewIndex = null;
        viewBuy.setOnClickListener(null);
        viewBuy = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewPersonal.setOnClickListener(null);
        viewPersonal = null;
    }
}

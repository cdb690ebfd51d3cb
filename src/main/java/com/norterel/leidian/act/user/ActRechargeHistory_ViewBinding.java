/*
 * Connects an ActRechargeHistory screen to its layout with ButterKnife. The constructor finds the
 * required pull-to-refresh list by id and stores it in the activity's field, and unbind clears
 * that field again.
 */
package com.norterel.leidian.act.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norterel.leidian.R;
import com.xy.pullrefresh.PullToRefreshListView;

public class ActRechargeHistory_ViewBinding implements Unbinder {
    private ActRechargeHistory target;

    public ActRechargeHistory_ViewBinding(ActRechargeHistory target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActRechargeHistory_ViewBinding(ActRechargeHistory target, View source) {
        this.target = target;

        target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        ActRechargeHistory target = this.target;
        // A second unbind throws here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshListView = null;
    }
}

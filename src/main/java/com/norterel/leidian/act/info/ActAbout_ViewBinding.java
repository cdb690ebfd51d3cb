/*
 * Connects ActAbout to its views: the constructor assigns tv_version and tv_phone, then attaches
 * debouncing click listeners to four views. Three of them forward to clickMenu with the clicked
 * view, and the logo forwards to clickLogo. Each clickable view is stored in a field so that
 * unbind can remove its listener. unbind clears the activity's fields and these listeners, and
 * throws if it runs a second time.
 */
package com.norterel.leidian.act.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class ActAbout_ViewBinding implements Unbinder {
    private ActAbout target;

    private View view2131296637;
    private View view2131296623;
    private View view2131296615;
    private View view2131296387;

    /**
     * Uses the window's decor view as the lookup root, so setContentView must already have run;
     * otherwise the required lookups throw.
     */
    public ActAbout_ViewBinding(ActAbout target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActAbout_ViewBinding(final ActAbout target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws IllegalStateException whose message
        // includes the quoted field or method description.
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.view_user_agreement, "method 'clickMenu'");
        view2131296637 = view;
        // The debouncing listener ignores a repeat click while an earlier one is still pending, so
        // a single tap on a menu row opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_official_web, "method 'clickMenu'");
        view2131296623 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_feedback, "method 'clickMenu'");
        view2131296615 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_logo, "method 'clickLogo'");
        view2131296387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogo();
            }
        });
    }

    @Override
    public void unbind() {
        ActAbout target = this.target;
        // target is null only after an earlier unbind, so this guards against releasing the
        // bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_version = null;
        target.tv_phone = null;

        // Listeners are removed because each one captures target and would keep the activity
        // reachable from its views.
        view2131296637.setOnClickListener(null);
        view2131296637 = null;
        view2131296623.setOnClickListener(null);
        view2131296623 = null;
        view2131296615.setOnClickListener(null);
        view2131296615 = null;
        view2131296387.setOnClickListener(null);
        view2131296387 = null;
    }
}

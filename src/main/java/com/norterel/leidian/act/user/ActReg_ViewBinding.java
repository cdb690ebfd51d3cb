/*
 * Wires an ActReg screen to its layout with ButterKnife. The constructor finds each required view
 * by id and casts it into the matching activity field. For four clickable views it also installs a
 * DebouncingOnClickListener that calls the activity's handler, and keeps those views in fields.
 * unbind reverses this by nulling the activity's fields and detaching those four listeners, and it
 * may run only once.
 */
package com.norterel.leidian.act.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norterel.leidian.R;

public class ActReg_ViewBinding implements Unbinder {
    private ActReg target;

    /**
     * Views given click listeners, kept only so unbind can remove those listeners. view_check gets
     * a listener but no activity field.
     */
    private View view2131296607;
    private View view2131296558;
    private View view2131296295;
    private View view2131296600;

    public ActReg_ViewBinding(ActReg target) {
        // Searches the window's decor view, so setContentView must have run before binding. ActReg
        // calls ButterKnife.bind right after it.
        this(target, target.getWindow().getDecorView());
    }

    public ActReg_ViewBinding(final ActReg target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so a layout change
        // shows up at bind time rather than as a null later.
        target.et_user = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'et_user'", EditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_key = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'et_key'", EditText.class);
        target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
        target.et_pwd_c = Utils.findRequiredViewAsType(source, R.id.et_pwd_c, "field 'et_pwd_c'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_sms, "field 'tv_get_sms' and method 'clickGetSms'");
        target.tv_get_sms = Utils.castView(view, R.id.tv_get_sms, "field 'tv_get_sms'", TextView.class);
        view2131296558 = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the next frame, so a
        // quick double tap calls clickGetSms once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGetSms();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_operate, "field 'bt_operate' and method 'clickOperate'");
        target.bt_operate = Utils.castView(view, R.id.bt_operate, "field 'bt_operate'", Button.class);
        view2131296295 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOperate();
            }
        });
        target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
        // The captcha image is found under v_code but stored in iv_code.
        view = Utils.findRequiredView(source, R.id.v_code, "field 'iv_code' and method 'clickCaptcha'");
        target.iv_code = Utils.castView(view, R.id.v_code, "field 'iv_code'", ImageView.class);
        view2131296600 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCaptcha();
            }
        });
        target.et_vc = Utils.findRequiredViewAsType(source, R.id.et_vc, "field 'et_vc'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_check, "method 'clickCheck'");
        view2131296607 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCheck();
            }
        });
    }

    @Override
    public void unbind() {
        ActReg target = this.target;
        // target is cleared first, so a second unbind throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_user = null;
        target.et_phone = null;
        target.et_key = null;
        target.et_pwd = null;
        target.et_pwd_c = null;
        target.tv_get_sms = null;
        target.bt_operate = null;
        target.iv_check = null;
        target.iv_code = null;
        target.et_vc = null;
        target.scrollView = null;
        target.tv_agreement = null;

        // Removing the listeners drops their hold on the activity, which each anonymous listener
        // keeps through target.
        view2131296558.setOnClickListener(null);
        view2131296558 = null;
        view2131296295.setOnClickListener(null);
        view2131296295 = null;
        view2131296600.setOnClickListener(null);
        view2131296600 = null;
        view2131296607.setOnClickListener(null);
        view2131296607 = null;
    }
}

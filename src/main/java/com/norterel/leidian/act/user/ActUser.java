/*
 * Shows the signed-in user's account details. init first draws the user cached in xySetting, and
 * each onResume posts a "/user/myuserinfo" request. receiveMessage passes a valid reply to
 * handleInfo. handleInfo keeps the parsed user only if it has a customer name, stores it back into
 * xySetting and redraws the screen with updateView. The two buttons open the change-password
 * fragment and show a "building" message.
 */
package com.norterel.leidian.act.user;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ltlib.common.JsonHelper;
import com.ltlib.common.StringUtils;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;
import com.norterel.leidian.act.fm.ActFm;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.UserInfo;
import com.xy.vpnsdk.xySetting;

public class ActUser extends BaseActivity {

    @BindView(R.id.tv_max_con)
    TextView tv_max_con;

    @BindView(R.id.tv_con_used)
    TextView tv_con_used;

    @BindView(R.id.tv_user)
    TextView tv_user;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.tv_reg_time)
    TextView tv_reg_time;

    @BindView(R.id.tv_last_used_ip)
    TextView tv_last_used_ip;

    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.tv_vip_level)
    TextView tv_vip_level;

    /**
     * Request tag for the user-info reply, above the 10000 threshold that receiveMessage checks.
     */
    private final int Msg_Info = 10001;
    /**
     * The user currently on screen, first taken from xySetting and replaced by each accepted
     * server reply.
     */
    private UserInfo mUserInfo;
    @Override
    protected void receiveMessage(Message msg) {
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            // A null reply only shows a toast, and the cached details stay on screen.
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
            if (msg.what == Msg_Info) {
                handleInfo(info);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_info);
        init();
    }

    @Override
    protected void onResume() {
        // The request is posted on every resume, so the details refresh each time the screen comes
        // back into view.
        getRequest().postFast(Msg_Info, "/user/myuserinfo", null);
        super.onResume();
    }

    private void init() {
        ButterKnife.bind(this);
        getTopBarHelper().setTitle(R.string.my_info);
        // Cached details are shown at once, before the server reply arrives.
        mUserInfo = xySetting.Instance().getUser();
        updateView();
    }

    @OnClick(R.id.tv_change_pwd)
    public void clickChangePwd() {
        ActFm.start(this, "FragmentChangePwd");
    }


    @OnClick(R.id.tv_change)
    public void clickChange() {
        showMsg(R.string.building);
    }

    public void updateView() {
        // With no user cached or fetched yet, the views keep their layout defaults.
        if (mUserInfo != null) {
            tv_user.setText(mUserInfo.getCustomerName());
            tv_phone.setText(mUserInfo.getMobile());
            String ftime = mUserInfo.getRegisterTime();
            // A register time containing "T" is cut to the part before the first "T"; a blank
            // value or one without "T" is shown as it is.
            if (!StringUtils.isBlank(ftime) && ftime.contains("T")) {
                ftime = ftime.substring(0, ftime.indexOf("T"));
            }
            tv_reg_time.setText(ftime);
            tv_max_con.setText(String.valueOf(mUserInfo.getMaxConnections()));
            tv_con_used.setText(String.valueOf(mUserInfo.getCurConnections()));
            tv_last_used_ip.setText(mUserInfo.getLastDialIP());
            // Level 0 gets the normal icon and label, and a positive level gets the VIP icon and
            // label.
            if (mUserInfo.getVipLevel() == 0) {
                iv_vip.setImageResource(R.drawable.img_vip_normal);
            } else {
                iv_vip.setImageResource(R.drawable.img_vip);
            }
            if (mUserInfo.getVipLevel() > 0) {
                tv_vip_level.setText(R.string.vip_user);
            } else {
                tv_vip_level.setText(R.string.normal_user);
            }
        }
    }

    private void handleInfo(RequestInfo info) {
        if (info.isOk()) {
            UserInfo data = JsonHelper.parseObject(info.data, UserInfo.class);
            // A reply that fails to parse, or has a blank customer name, is ignored, and the
            // earlier user and cache are kept.
            if (data != null && !StringUtils.isBlank(data.getCustomerName())) {
                mUserInfo = data;
                // The accepted user is saved back to xySetting before redrawing, so the next init
                // starts from this data.
                xySetting.Instance().setUser(mUserInfo);
                updateView();
            }
        } else {
            showMsg(info.getErrorMsg());
        }
    }
}

/*
 * Shows the about screen: on creation it binds views, sets the title, and fills the version line
 * from the app's version name. It also turns the contact number into a tappable, underlined span
 * that starts a phone call. Three menu rows open feedback, the official site or the user agreement
 * through clickMenu. receiveMessage only checks whether a reply with a code above 10000 carries a
 * result, and shows a toast when it does not.
 */
package com.norterel.leidian.act.info;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ltlib.app.AppHelper;
import com.ltlib.app.ResHelper;
import com.ltlib.bean.RequestResult;
import com.ltlib.system.SystemHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.act.ActWebView;
import com.norterel.leidian.act.BaseActivity;
import com.norterel.leidian.act.fm.ActFm;

public class ActAbout extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    /**
     * The same string is both displayed and dialled, so changing it updates both.
     */
    private final String contact_num="10000000000";


    @Override
    protected void receiveMessage(Message msg) {
        // Only message codes above 10000 are read as request replies whose obj is a RequestResult;
        // a null result is reported with the bad_request toast.
        if(msg.what>10000){
            RequestResult requestResult = (RequestResult) msg.obj;
            if (requestResult == null) {
                showToast(R.string.bad_request);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        init();
    }

    private void init(){
        // Binding must come first: tv_version and tv_phone stay null until ButterKnife fills them
        // from the content view set in onCreate.
        ButterKnife.bind(this);
        getTopBarHelper().setTitle(R.string.about_us);
        // The version_info format receives two arguments: the app's version name and the fixed
        // string after it.
        tv_version.setText(ResHelper.getString(R.string.version_info, AppHelper.Instance().getAppVersionName(), "2019101617"));
        SpannableString spannableString = new SpannableString(contact_num);//获取要显示的文本
        // The span covers the whole string, from 0 to its length, so a tap anywhere on the number
        // calls callTel.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        SystemHelper.Instance().callTel(contact_num);//拨打电话
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // super sets the link colour and underline first; the two
                                        // calls after it replace the colour with font_blue and
                                        // keep the underline on.
                                        super.updateDrawState(ds);
                                        ds.setColor(ResHelper.Instance().getColor(R.color.font_blue));
                                        ds.setUnderlineText(true);
                                    }
                                }, 0, contact_num.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the coloured box that would otherwise be drawn behind the
        // span when it is tapped.
        tv_phone.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tv_phone.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the number would not react.
        tv_phone.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.view_user_agreement,R.id.view_official_web,R.id.view_feedback})
    public void clickMenu(View v){
        // Each case matches one of the three ids in the annotation; feedback is opened by fragment
        // name through ActFm.
        switch (v.getId()){
            case R.id.view_feedback:
                ActFm.start(this,"FmFeedback");
                break;
            case R.id.view_official_web:
                SystemHelper.Instance().openWebView(this,ResHelper.getString(R.string.official_web));
                break;
            case R.id.view_user_agreement:
                ActWebView.startAct(this, null, ResHelper.getString(R.string.user_protocol));
                break;
            default:
                showMsg(R.string.please_expect);
                break;
        }
    }

    @OnClick(R.id.iv_logo)
    public void clickLogo() {

    }
}

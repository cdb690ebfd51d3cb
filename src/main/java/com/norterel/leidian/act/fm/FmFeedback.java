/*
 * Feedback screen where the user types a description and presses bt_operate. clickSubmit refuses
 * empty text with a message. Otherwise it passes the text, combined by ComUtils.getConnectLog, to
 * UmUtils.reportError and shows a thank-you dialog. Either dialog button, or closing it, finishes
 * the host activity.
 */
package com.norterel.leidian.act.fm;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ltlib.common.StringUtils;
import com.norterel.leidian.R;
import com.xy.vpnsdk.l.OnDialogClickListener;
import com.xy.vpnsdk.util.ComUtils;
import com.xy.vpnsdk.util.UmUtils;

public class FmFeedback extends BaseActFm {
    @BindView(R.id.et_des)
    EditText et_des;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_feedback, container, false);
    }

    @Override
    protected void receiveMessage(Message msg) {


    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init sets the top bar title, so it runs from onViewCreated, once the view and its
        // bindings exist.
        init();
    }

    private void init() {
        getTopBarHelper().setTitle(R.string.feedback);

    }

    @OnClick(R.id.bt_operate)
    public void clickSubmit() {
        if (StringUtils.isEmpty(et_des.getText().toString())) {
            showMsg(R.string.input_problem);
            return;
        } else {

            // The report is sent before the dialog opens, so however the dialog is dismissed, the
            // text has already gone out.
            UmUtils.reportError(getActivity(), null, ComUtils.getConnectLog(getActivity(), et_des.getText().toString()));
            showDialogTips(R.string.thank_feedback, new OnDialogClickListener() {
                @Override
                public void onClickLeftButton() {
                    FmFeedback.this.finish();
                }

                @Override
                public void onClickRightButton() {
                    FmFeedback.this.finish();

                }

                @Override
                public void onClose() {
                    FmFeedback.this.finish();
                }
            });
        }
    }
}

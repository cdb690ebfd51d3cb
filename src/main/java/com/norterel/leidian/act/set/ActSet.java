/*
 * Shows the settings menu and routes its four rows. The connection-mode and disconnect-retry rows
 * open ActSetSelect with an optKey extra that names the option list to show. The connection-timing
 * and disconnect-handling rows only show a please-expect message. Clicks reach clickMenu through
 * the view binding, which wires all four row ids to it.
 */
package com.norterel.leidian.act.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ltlib.bean.RequestResult;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;

public class ActSet extends BaseActivity {

    @Override
    protected void receiveMessage(Message msg) {
        // Codes above 10000 are request replies; a null one gets a bad-request toast and nothing
        // else is done.
        if (msg.what > 10000){
            RequestResult result = (RequestResult) msg.obj;
            if (result == null){
                showToast(R.string.bad_request);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        getTopBarHelper().setTitle(R.string.set);
    }

    @OnClick({R.id.view_con_mode,R.id.view_discon_handle,
            R.id.view_discon_retry,R.id.view_con_timing})
    public void clickMenu(View view) {
        switch (view.getId()) {
            case R.id.view_con_mode:
                mIntent = new Intent(this, ActSetSelect.class);
                // The optKey value has to match a case in ActSetSelect.init, and a blank value
                // makes that screen close itself.
                mIntent.putExtra("optKey", "key_con_mode");
                startAct(mIntent);
                break;
            case R.id.view_con_timing:
                showMsg(R.string.please_expect);
                break;
            case R.id.view_discon_handle:
                showMsg(R.string.please_expect);
                break;
            case R.id.view_discon_retry:
                mIntent = new Intent(this, ActSetSelect.class);
                mIntent.putExtra("optKey", "key_discon_retry");
                startAct(mIntent);
                break;
        }
    }

}

/*
 * Shows one settings option list chosen by the optKey string extra: key_con_mode and
 * key_discon_retry each set a title and their own adapter on the bound ListView. A missing or
 * blank key closes the screen at once with an app-error toast.
 */
package com.norterel.leidian.act.set;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.bean.RequestResult;
import com.ltlib.common.StringUtils;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;
import com.norterel.leidian.adapter.AdapterConMode;
import com.norterel.leidian.adapter.AdapterDisconRetry;

public class ActSetSelect extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;

    String mType;

    @Override
    protected void receiveMessage(Message msg) {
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
        setContentView(R.layout.act_listview);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        mType = getIntent().getStringExtra("optKey");

        // The return after finish() stops the list setup below, since finish only schedules the
        // close. Any other non-blank key matches no case, so the list stays empty and the title
        // unset.
        if (StringUtils.isBlank(mType)){
            showToast(R.string.error_app);
            finish();
            return;
        }

        // A colour hint of 0 is fully transparent, and a divider height of 0 removes the gaps
        // between rows.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        switch (mType) {
            case "key_con_mode":
                getTopBarHelper().setTitle(R.string.con_mode);
                listView.setAdapter(new AdapterConMode(this));
                break;
            case "key_discon_retry":
                getTopBarHelper().setTitle(R.string.discon_retry);
                listView.setAdapter(new AdapterDisconRetry(this));
                break;
        }
    }

}

/*
 * Shows the act_loading layout and nothing more, since init does nothing.
 */
package com.norterel.leidian.act;

import android.os.Bundle;
import android.os.Message;

import com.norterel.leidian.R;
import com.xy.vpnsdk.bean.RequestInfo;

public class ActEmpty extends BaseActivity
{
    @Override
    protected void receiveMessage(Message msg)
    {
        // Replies with codes above 10000 only get a bad_request toast when their RequestInfo is
        // null; non-null ones are not acted on.
        if (msg.what > 10000)
        {

            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null)
            {
                showToast(R.string.bad_request);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loading);
        init();
    }

    private void init()
    {

    }
}

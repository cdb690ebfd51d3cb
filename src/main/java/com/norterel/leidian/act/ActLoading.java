/*
 * Splash screen that either shows act_loading for 2000 ms before opening ActIndex, or opens
 * ActIndex at once, depending on isShowLoading.
 */
package com.norterel.leidian.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.phone.ScreenHelper;
import com.ltlib.view.ViewHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.act.index.ActIndex;
import com.xy.vpnsdk.xySetting;

public class ActLoading extends BaseActivity
{
    @BindView(R.id.view_main)
    View view_main;

    private final Handler mHandler = new Handler();

    @Override
    protected void receiveMessage(Message msg)
    {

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
        boolean isShow = xySetting.Instance().isShowLoading();
        if (isShow)
        {
            // Binding is needed only in this branch, since view_main is used nowhere else.
            ButterKnife.bind(this);
            // Pushes view_main down by a quarter of the screen height, e.g. 500 px on a 2000 px
            // tall screen.
            ViewHelper.Instance().setMargins(view_main, 0, ScreenHelper.getScreenHeight() / 4, 0, 0);
            mHandler.postDelayed(runnable, 2000);
        }
        else
        {
            startAct(ActIndex.class);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Leaving before the 2000 ms pass drops the pending start of ActIndex.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Finishing after starting ActIndex takes the splash off the back stack, so Back does not
     * return to it.
     */
    Runnable runnable = () -> {
        startAct(ActIndex.class);
        finish();
    };
}

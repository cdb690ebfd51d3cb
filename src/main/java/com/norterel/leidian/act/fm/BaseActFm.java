/*
 * Base for fragments shown inside ActFm: each helper forwards to the host activity when attached
 * and does nothing when detached, and the cast requires that host to be an ActFm.
 */
package com.norterel.leidian.act.fm;

import android.os.Message;
import android.widget.EditText;

import com.norterel.leidian.act.BaseFragment;

public class BaseActFm extends BaseFragment {
    protected void showMsg(Object msg) {
        if ( getActivity() != null ) {
            ( ( ActFm ) getActivity() ).showMsg(msg);
        }
    }

    protected void finish() {
        if ( getActivity() != null ) {
            getActivity().finish();
        }
    }

    protected void setEditViews(EditText[] editViews) {
        if ( getActivity() != null ) {
            ( ( ActFm ) getActivity() ).setEditViews(editViews);
        }
    }

    @Override
    protected void receiveMessage(Message msg) {

    }
}

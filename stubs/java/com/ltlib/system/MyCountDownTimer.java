// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.system;

import android.os.CountDownTimer;

public abstract class MyCountDownTimer extends CountDownTimer {
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}

// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.common;

import android.os.Handler;
import android.os.Looper;

/** Repeating timer whose listener runs on the main looper. */
public class ltTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public void startTimer(final ltTimerListener listener, long delay, final long period) {
        stopTimer();
        task = new Runnable() {
            @Override
            public void run() {
                if (task != this) return;
                if (period > 0) handler.postDelayed(this, period);
                listener.onTime(ltTimer.this);
            }
        };
        handler.postDelayed(task, delay);
    }

    public void stopTimer() {
        if (task != null) handler.removeCallbacks(task);
        task = null;
    }

    public interface ltTimerListener<T> {
        void onTime(ltTimer timer);
    }
}

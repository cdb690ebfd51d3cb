package com.norterel.leidian;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ltlib.app.AppHelper;
import com.ltlib.common.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    public static App app;
    private final NotificationCenter mNotificationCenter = new NotificationCenter();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppHelper.init(this);
    }

    public static Context getContext() {
        return app;
    }

    public NotificationCenter getNotificationCenter() {
        return mNotificationCenter;
    }

    /**
     * Named notifications: each observer names a public method taking one Object, which is called
     * on the main thread with the object sent.
     */
    public static class NotificationCenter {
        private final List<Object[]> observers = new ArrayList<>();

        public synchronized void addObserver(String name, Object target, String methodName) {
            observers.add(new Object[]{name, new WeakReference<>(target), methodName});
        }

        public synchronized void removeObserver(Object target) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                Object held = ((WeakReference<?>) observers.get(i)[1]).get();
                if (held == null || held == target) observers.remove(i);
            }
        }

        public synchronized void sendNotification(String name, Object obj) {
            for (Object[] observer : observers) {
                Object target = ((WeakReference<?>) observer[1]).get();
                if (target == null || !name.equals(observer[0])) continue;
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        target.getClass().getMethod((String) observer[2], Object.class).invoke(target, obj);
                    } catch (Exception e) {
                        LogUtils.e("NotificationCenter", name + ": " + e);
                    }
                });
            }
        }
    }
}

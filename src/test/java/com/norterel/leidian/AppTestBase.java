package com.norterel.leidian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ltlib.app.DataHolder;
import com.xy.vpnsdk.xySetting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import de.blinkt.openvpn.core.VPNLaunchHelper;
import stub.server.ApiServer;

/** Runs the app under Robolectric against the stub API server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static ApiServer server;

    /** Screens still resumed, paused after each test so that none listens into the next one. */
    private final Set<Activity> resumed = new HashSet<>();

    @Before
    public void startServer() {
        server = ApiServer.start(18080);
        xySetting.Instance().logout();
        DataHolder.Instance().remove("ActProduct");
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { resumed.add(a); }
            public void onActivityPaused(Activity a) { resumed.remove(a); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    @After
    public void stopScreensAndTunnel() {
        for (Activity a : new ArrayList<>(resumed)) InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        VPNLaunchHelper.stopOpenVpn();
        ApiServer.payments = id -> false;
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int seq;

    /** A mobile number no other test has used in this run (names are made from it too). */
    protected static String mobile() {
        return String.format("136%08d", ++seq);
    }

    /** Lets the main looper run for the given app time. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (replies come from okhttp's threads). */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** From the launcher, follows each screen the app starts until it starts no more. */
    protected static Activity startApp() throws ClassNotFoundException {
        Activity current = Robolectric.buildActivity(com.norterel.leidian.act.ActLoading.class).setup().get();
        for (Intent next; (next = settle()) != null; ) current = open(next);
        return current;
    }

    private static Intent settle() {
        idle(2500);
        return nextStarted();
    }

    /** Waits for view_empty_list and checks that it has room on the screen. */
    protected static void emptyShown(Activity a) {
        waitFor(() -> a.findViewById(R.id.tv_empty) != null);
        assertTrue(a.findViewById(R.id.tv_empty).getHeight() > 0);
    }

    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) { // an empty field shows its hint
            TextView tv = (TextView) view;
            CharSequence text = tv.length() == 0 && tv.getHint() != null ? tv.getHint() : tv.getText();
            if (text.length() > 0) sb.append(text).append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    protected static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

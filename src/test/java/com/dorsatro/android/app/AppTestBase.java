package com.dorsatro.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test with the manifest's Application and a fresh stand-in server on the port of the
 * base_url setting; helpers wait for replies and read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        // The server takes base_url's port so the app's requests, built from that setting, reach
        // it. Uri.getPort gives -1 when the setting has no explicit port.
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        server = StubServer.start(Uri.parse(base).getPort());
    }

    /** Each test is a new start of the app: statics an earlier test left behind are reset. */
    @Before
    public void resetStatics() throws Exception {
        // Statics outlive a test in the same JVM, so state left by an earlier test would leak into
        // this one.
        com.dorsatro.android.app.util.PreferenceStore.clear();
        // ButterKnife turns this flag off after a click until a post turns it back on. A test that
        // ends in between would leave the next test's clicks ignored.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        setStatic(com.lorrora.android.toolkit.app.ToastUtils.class, "lastMessage", null);
        // the phone's IMEI, which the app sends as PHONEID (header and web cookie)
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    /**
     * getDeclaredField sees only fields declared on cls itself, not inherited ones. A renamed
     * field fails here with NoSuchFieldException.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s. The condition is checked after every idle, so one that already
        // holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked after the condition, so a condition that comes true on the
            // last pass still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Sleeping gives the network threads time to post their replies to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending replies arrive and be handled. */
    public static void settle() {
        // This waits a fixed ten rounds of 30 ms, about 300 ms, and checks no condition. A slower
        // reply can still be pending afterwards.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This runs anything that was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews (buttons included) under the view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (!v.isShown()) return;
        // Empty texts are left out, so layout fields that were never filled don't appear in the
        // list.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The shown view whose text is exactly the given one. */
    public static TextView findText(View v, String text) {
        if (!v.isShown()) return null;
        // contentEquals compares characters, so styled (spanned) text matches too. The first match
        // in depth-first order wins, and the result is null if nothing shown matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Keeps a session the server issued as the app keeps a login (token + is_login). */
    public static void loginAs(String token) {
        // The session rests on both keys, "token" and "is_login"; setting only one of them does
        // not count as logged in.
        com.dorsatro.android.app.util.PreferenceStore.putString("token", token);
        com.dorsatro.android.app.util.PreferenceStore.putBoolean("is_login", true);
    }

    /**
     * Maps each activity built by open() to its starter and the intent that started it. close()
     * removes the entry, so each activity can be closed once.
     */
    private static final Map<Activity, Object[]> starters = new HashMap<>();

    /** Builds and shows the activity that `from` started last for a result, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) {
        // This consumes the recorded start. If nothing was started for a result, started is null
        // and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        try {
            // The cast is unchecked, so a wrong T fails only where the caller uses the activity.
            Class<T> cls = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
            T a = Robolectric.buildActivity(cls, started.intent).setup().get();
            starters.put(a, new Object[]{from, started.intent});
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result of a finished activity built by open() back to the one that started it. */
    public static void close(Activity a) {
        // For an activity not built by open(), s is null and this throws NullPointerException.
        Object[] s = starters.remove(a);
        // Robolectric finds the request code from the original intent, so the same intent object
        // must be passed back.
        shadowOf((Activity) s[0]).receiveResult((android.content.Intent) s[1],
                shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        settle();
    }

    /** Starts SubPageAct with the fragment class and its arguments, as the app opens its pages. */
    public static com.dorsatro.android.app.ui.activity.SubPageAct startPage(Class<?> fragment, android.os.Bundle args) {
        // A given args bundle is changed in place: "className" is added to it.
        android.os.Bundle extras = args == null ? new android.os.Bundle() : args;
        extras.putString("className", fragment.getName());
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.dorsatro.android.app.ui.activity.SubPageAct.class).putExtras(extras);
        com.dorsatro.android.app.ui.activity.SubPageAct act = Robolectric.buildActivity(
                com.dorsatro.android.app.ui.activity.SubPageAct.class, intent).setup().get();
        settle();
        return act;
    }
}

package com.mitedor.maruti.liver_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Callable;

import stubs.WebServices;

/**
 * Runs the app's screens under Robolectric against the web-services replacement of stubs/, which
 * the first test starts on a free port of 127.0.0.1; the setting catalogue.api points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static WebServices server;

    /** Screens that the app started, oldest first; Robolectric hands back the newest first. */
    private static final Deque<Intent> started = new ArrayDeque<>();

    @Before
    public void startServer() throws Exception {
        started.clear();
        if (server == null) {
            server = WebServices.start(0);
            System.setProperty("catalogue.api", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    protected static <T> T waitFor(Callable<T> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) return value;
                Thread.sleep(10);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }

    /** Brings a screen up with the given extras, name and value in turn. */
    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen that the app started, which must be the given one, brought up. */
    protected static <T extends Activity> T opened(Class<T> screen) {
        Intent intent = waitFor(() -> startedScreens().poll());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Deque<Intent> startedScreens() {
        Deque<Intent> newest = new ArrayDeque<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) newest.push(i);
        started.addAll(newest);
        return started;
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}

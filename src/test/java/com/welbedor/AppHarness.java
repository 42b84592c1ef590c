/*
 * Base class for the Robolectric tests. Before each test it starts StubServer and signs in USER,
 * and after each test it destroys every activity created through next(). waitFor() lets results
 * from background request threads reach the main looper by polling, and next() turns the intent a
 * screen just started into a running activity after checking that it is of the expected class.
 */
package com.welbedor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Login;
import stubs.StubServer;

/** Starts the stub server with fresh data and signs in its first account before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    public static final String USER = "9800000001";
    /**
     * Static, so helpers can register controllers; it is cleared after each test so that no
     * controller is destroyed twice.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServerAndSignIn() throws Exception {
        StubServer.start();
        Login.signIn(RuntimeEnvironment.getApplication(), USER);
    }

    /** Destroys the screens next() started, so none outlives its test. */
    @After
    public void destroyStartedScreens() {
        for (ActivityController<?> controller : started) {
            // Goes through pause, stop and destroy in lifecycle order, because setup() left each
            // activity resumed.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Runs the main looper, while background requests finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each wait is allowed 15 seconds before the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs everything queued on the main looper, including results posted back from
            // background work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The check comes after the condition, so a condition that already holds passes even
            // after the deadline.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                // The pause gives background threads time to post their results before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates and shows the activity that from started last, which must be of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to start",
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready to click.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }
}

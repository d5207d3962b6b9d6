/*
 * Base class for the app's Robolectric tests: it starts the local server once per JVM, resets its
 * data before each test, and offers helpers shared by the subclasses. waitFor is the central loop:
 * it drains the main looper, tests a condition and sleeps 10 ms, so background threads and the
 * server can post their results, and it fails after 20 seconds. launchApp gets past the donate
 * build's licence dialog and calls initApp itself, so tests start from a ready search screen.
 * withApiDown swaps the JVM-wide ProxySelector while its steps run and restores it in every case.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannera.generalfiles.database.FileDatabase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's own classes under Robolectric, with the real Application, manifest and resources,
 * against the replacement server (started once per JVM, its data reset before each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.startOnce();
    }

    @Before
    public void resetServer() throws Exception {
        LocalServer.reset();
    }

    /** Runs what the main looper has queued. */
    static void idle() {
        // Runs the tasks queued on the main looper, including results that background threads have
        // posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, while background tasks and the server work. */
    static void waitFor(String what, BooleanSupplier condition) {
        // The 20000 ms deadline is measured on the wall clock, which runs on while the Robolectric
        // looper clock stands still.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            // The condition is checked after each idle, so a condition that already holds returns
            // after a single pass.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Launches ActivitySearch as the launcher does; the donate build's licence check refuses, so
     * the app is started behind it, at initApp(), as an allowed check would.
     */
    static ActivitySearch startApp() {
        return launchApp().get();
    }

    /** startApp(), keeping the controller so that the screen can be paused and resumed. */
    static ActivityController<ActivitySearch> launchApp() {
        ActivityController<ActivitySearch> controller = Robolectric.buildActivity(ActivitySearch.class).setup();
        ActivitySearch activity = controller.get();
        idle();
        // The latest dialog after setup is taken as the licence refusal; getLatestDialog returns
        // null if no dialog was shown, and the dismiss would then throw.
        Dialog licence = ShadowDialog.getLatestDialog();
        licence.dismiss();
        activity.checkLicenseDialog.dismiss();
        activity.initApp();
        // This idle runs what initApp posted before the controller is handed back.
        idle();
        return controller;
    }

    /** Starts the app and waits until init has filled the filter lists. */
    static ActivitySearch startAppWithFilters() {
        ActivitySearch activity = startApp();
        // typeFilter stays null until init has built it, so the null check must come before the
        // size check.
        waitFor("init", () -> activity.typeFilter != null && activity.typeFilter.getItems().size() > 0);
        return activity;
    }

    /**
     * Runs the steps while the API host stops answering: every request to it gets 503 from a
     * stand-in reached as its proxy. Returns how many of them asked for this API action.
     */
    static int withApiDown(String apiAction, Runnable steps) throws IOException {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Only requests whose URI contains action= followed by the given action are counted;
            // every request still gets 503.
            if (String.valueOf(exchange.getRequestURI()).contains("action=" + apiAction)) {
                calls.incrementAndGet();
            }
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        ProxySelector normal = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the API host is routed through the failing server; other hosts connect
                // directly, so file downloads keep working.
                return Collections.singletonList("api.host.example".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, failing.getAddress()) : Proxy.NO_PROXY);
            }

            // Failed connections to the proxy are not recorded.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            // Restored in finally, so a failing step cannot leave later tests routed through the
            // stopped server.
            ProxySelector.setDefault(normal);
            failing.stop(0);
        }
        // Zero means the steps never requested that action.
        return calls.get();
    }

    static DownloaderApplication app() {
        return (DownloaderApplication) RuntimeEnvironment.getApplication();
    }

    static FileDatabase db() {
        return app().getDatabase();
    }

    /** The next activity the app started, once it has. */
    static Intent startedActivity(Activity from) {
        // A one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // removes it from the queue, so it has to be kept on the first hit.
        Intent[] next = new Intent[1];
        waitFor("an activity start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static AlertDialog latestAlert() {
        // Casts whatever dialog came last, and throws ClassCastException if that was not an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Every visible text in a view tree, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so children of GONE or INVISIBLE groups are
        // skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button and EditText add their text too.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

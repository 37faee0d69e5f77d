package com.dalnora.pack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The host's part for the tests and the start runner: the stand-in server, launching activities as
 * the system does, letting the main looper and the app's network threads run, reading the screen.
 */
public final class AppHost {
    private static StandInServer server;
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public static synchronized StandInServer server() {
        // Started once per JVM and shared by every test.
        if (server == null) server = StandInServer.start();
        // Set on every call, since LocalServerInterceptor reads it per request.
        System.setProperty("easytalk.server", server.url());
        return server;
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public static Activity launch() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name its component explicitly; implicit intents are not resolved
            // here.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, as the system does.
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent).setup();
            // Recorded so that destroyAll can end it after the test.
            started.add(ac);
            idle(100);
            return ac.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the activities of this test, newest first, as the system does when the app goes away. */
    public static void destroyAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> ac = started.get(i);
            try {
                // Any step fails if the app already moved the activity that far itself.
                if (!ac.get().isDestroyed()) ac.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or stopped by the app itself
                try {
                    if (!ac.get().isDestroyed()) ac.destroy();
                } catch (RuntimeException ignoredToo) {
                }
            }
        }
        started.clear();
    }

    /** Starts the activity that this one started last, if any; else returns null. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Waits up to 10 s for the next activity that from starts, and starts it; null if none. */
    public static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept in next[0] once
        // seen.
        return waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000) ? start(next[0]) : null;
    }

    /** A returning user (consent given before) starts the app as a new tourist: Home, logged in. */
    public static HomeActivity home() {
        server();
        // Marks the first-run consent as given, so launch skips the consent dialog.
        com.melneza.baseutils.SpUtils.putBoolean("is_first_enter", false);
        com.dalnora.pack.login.UserAccountManager.getInstance().logout(true);
        // Drains intents left in the application's queue, so next() only sees this launch's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started by an earlier Home of this test: not this launch's
        }
        return next(launch(), HomeActivity.class);
    }

    /** Waits up to 10 s for from to start an activity of class c, skipping others (e.g. Home's member page); its intent, or null. */
    public static Intent started(Activity from, Class<?> c) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Intents of other classes are consumed and dropped while searching.
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (c.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** Starts the activity of class c that from starts (see started); null if none. */
    public static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = started(from, c);
        return i == null ? null : c.cast(start(i));
    }

    /** Runs the main looper for ms of clock time, in small steps, giving network threads real time. */
    public static void idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The step count includes both ends: idle(100) runs 3 steps, 150 ms of looper time and
        // about 15 ms of real sleep.
        for (long t = 0; t <= ms; t += 50) {
            looper.idleFor(50, TimeUnit.MILLISECONDS);
            try {
                // Real sleep lets OkHttp threads deliver their callbacks between looper steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Idles until cond holds, up to timeoutMs of real time. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (cond.getAsBoolean()) return true;
            idle(50);
        }
        // One last check, so a condition that turns true at the deadline still counts.
        return cond.getAsBoolean();
    }

    /** The texts of the shown TextViews under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden parent hides all of its children, so the whole subtree is skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Writes a PNG of the activity's window to target/screens/name.png. */
    public static File shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, which a window not yet laid out would give.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Relative to the working directory. The same name overwrites the earlier file.
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}

package com.dalnora.pack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the host's part only. Starts the stand-in server, launches the
 * manifest's launcher activity through the real Application, lets the app's own navigation run
 * (agreeing to the first-run consent as a new user does), then prints the resumed activity and its
 * visible texts and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.server();
        Activity a = AppHost.launch();
        report(a);
        Dialog d = ShadowDialog.getLatestDialog();
        // The consent dialog only appears on first run; later runs go straight on.
        if (d != null && d.isShowing() && d.findViewById(R.id.dialog_ok) != null) {
            System.out.println("dialog: " + AppHost.texts(d.getWindow().getDecorView()));
            d.findViewById(R.id.dialog_ok).performClick();
            System.out.println("tapped: agree");
        }
        // At most 5 hops, so a loop between screens still ends.
        for (int i = 0; i < 5; i++) {
            Activity from = a;
            Intent[] next = new Intent[1];
            if (!AppHost.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000)) break;
            a = AppHost.start(next[0]);
            // Gives each new screen time for its requests before it is reported.
            AppHost.idle(2000);
            report(a);
            if (a instanceof HomeActivity) break;
        }
    }

    private static void report(Activity a) throws Exception {
        System.out.println("resumed: " + a.getClass().getName());
        System.out.println("texts: " + AppHost.texts(a.getWindow().getDecorView()));
        System.out.println("screen: " + AppHost.shot(a, a.getClass().getSimpleName()));
    }
}

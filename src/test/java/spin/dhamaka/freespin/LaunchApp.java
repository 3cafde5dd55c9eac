/*
 * Each launch or tap is followed by follow(), which advances time, opens any activity the current
 * one started, and prints the new screen's visible text plus each dialog and toast not yet
 * printed. The field current is the screen that taps are looked up on, and open replaces it
 * whenever an explicit intent is started. shown remembers printed dialogs and toasts so each one
 * appears once.
 */
package spin.dhamaka.freespin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, with Robolectric as the host; not a test (no assertions).
 * Taps, by view id, come from -Dtaps=login,button1,play,...; "launch" starts the app again.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private final Context app = RuntimeEnvironment.getApplication();
    private Activity current;
    private final Set<Object> shown = new HashSet<>();

    @Test
    public void run() throws Exception {
        launch();
        // An unset property gives an empty string, which splits into one empty entry that the
        // isEmpty check skips; doubled commas are skipped the same way.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.equals("launch")) {
                launch();
            } else if (!tap.isEmpty()) {
                int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
                // getIdentifier returns 0 for a name the app does not define, so the framework's
                // ids are tried next.
                id = id != 0 ? id : app.getResources().getIdentifier(tap, "id", "android"); // dialog buttons
                View view = current.findViewById(id);
                // A showing dialog that holds the id wins over the activity's view, the last such
                // dialog in the list winning; if nothing holds the id, view is null and
                // performClick throws a NullPointerException.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    view = dialog.isShowing() && dialog.findViewById(id) != null ? dialog.findViewById(id) : view;
                }
                System.out.println("\n> tap " + tap);
                view.performClick();
                follow();
            }
        }
    }

    private void launch() throws Exception {
        System.out.println("\n> launch");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent);
        follow();
    }

    // lets time pass as a user waits, then opens each activity that the current one starts
    private void follow() throws Exception {
        // Twenty rounds of a 50 ms real sleep and 600 ms of looper time give 12 virtual seconds,
        // while background threads get real time to post their results between rounds.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50); // background work, such as the share-link request
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        Activity before = current;
        // Every started intent is drained in order; one without a component is implicit, so its
        // text is printed instead of opening a screen.
        for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                System.out.println("sent: " + next + " " + next.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                open(next);
            }
        }
        // When nothing new opened, the current screen is printed again so its changed text shows.
        if (current == before) {
            open(null);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shown.add(dialog)) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle());
                print(dialog.getWindow().getDecorView());
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast object, not its text, is remembered, so two toasts with the same text both
        // print.
        if (toast != null && shown.add(ShadowToast.getLatestToast())) {
            System.out.println("toast: " + toast);
        }
    }

    private void open(Intent intent) throws Exception {
        if (intent != null) {
            // setup runs the activity through create, start and resume to a visible state.
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        }
        System.out.println("screen: " + current.getClass().getSimpleName());
        print(current.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible, so hidden text is skipped; children
        // are walked depth-first in layout order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

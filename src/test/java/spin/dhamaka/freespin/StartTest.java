/*
 * Checks where the splash and login screens lead: after 3 virtual seconds the splash should start
 * LogIn when no database file exists and MainActivity once one does, and the login button should
 * open MainActivity. Each case also expects the starting activity to be finishing.
 */
package spin.dhamaka.freespin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void assertOpens(Activity from, Class<?> next) {
        assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    private static Activity splash() {
        Activity splash = Robolectric.buildActivity(SpleshScreenActivity.class).setup().get();
        // Advances 3000 ms of virtual time so the splash's delayed posts due by then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return splash;
    }

    @Test
    public void splashOpensLogInOnFirstStart() {
        assertOpens(splash(), LogIn.class);
    }

    @Test
    public void splashOpensMainWhenTheDatabaseExists() {
        // Opening and closing the helper's database creates the file, which is the only difference
        // from the first-start case.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().close();
        assertOpens(splash(), MainActivity.class);
    }

    @Test
    public void logInButtonOpensMain() {
        Activity logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.findViewById(R.id.login).performClick();
        assertOpens(logIn, MainActivity.class);
    }
}

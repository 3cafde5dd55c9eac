/*
 * Checks the main screen under Robolectric: the first-start bonus, spins that credit or cut the
 * balance, opening Withdraw, the banner, and a rewarded share through another app. Each test
 * builds MainActivity through setup, then usually compares the shown balance with the last stored
 * balance row, so screen and database must agree. AsyncTasks run inline, and a local HTTP server
 * answers the share-link request only in tests that call serve; elsewhere the request fails.
 */
package spin.dhamaka.freespin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The link expected when the server gives none or gives bad JSON.
     */
    private static final String DEFAULT_LINK = "https://play.google.com/store/apps/details?id=spin.dhamaka.freespin";
    /**
     * Uses the same application context as the activity, so it reads and writes the database the
     * activity opens; Robolectric gives each test a fresh one.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private HttpServer server;

    @Before
    public void runTasksInPlace() {
        // GetShareLink then fetches the share link before onCreate returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        // Stopped with no delay, so the next test can bind the same port.
        if (server != null) server.stop(0);
    }

    // the share-link server that share.url points at, answering body
    private void serve(String body) throws Exception {
        // Port and path come from the share.url system property, which must be set to a localhost
        // URL; URI.create throws when it is absent.
        URI url = URI.create(System.getProperty("share.url"));
        server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length counts UTF-8 bytes, not characters, so a non-ASCII body still gets a
            // correct Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String balance(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tvBal)).getText().toString();
    }

    private String storedBalance() {
        Cursor res = db.getAllData();
        // The last row the cursor returns is taken as the current balance; with no rows, getString
        // throws.
        res.moveToLast();
        return res.getString(3);
    }

    private static void idle(long seconds) {
        // Runs the delayed posts and animation frames due within that many virtual seconds, with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // a dialog shown with this title and message (the progress dialog may stand after it)
    private static void assertDialog(String title, String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matches AlertDialogs by title alone, so the progress dialog and others are skipped,
            // and the first match decides.
            if (dialog instanceof AlertDialog && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                assertEquals(message, shadowOf((AlertDialog) dialog).getMessage().toString());
                return;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void firstStartStoresAndShowsTheBonus() {
        MainActivity main = start();
        // Expects the 100 bonus both on screen and in the store, and exactly one task row after a
        // first start.
        assertEquals("100", balance(main));
        assertEquals("100", storedBalance());
        assertDialog("Congratulation", " You get 100 rupees bonus");
        assertEquals(1, db.getAllTask().getCount());
    }

    @Test
    public void returningUserSeesTheStoredBalance() {
        db.insertData("AAA", "BBB", "250");
        assertEquals("250", balance(start()));
    }

    // spins, checks the win dialog and presses its OK; returns the amount won
    private static int spinAndTakeTheWin(MainActivity main) {
        main.findViewById(R.id.play).performClick();
        // Ten virtual seconds is taken as long enough for the spin to end and the win dialog to
        // appear.
        idle(10);
        // The win is whatever slot the activity picked, so the expected amount is read back from
        // it rather than fixed.
        int won = Integer.parseInt(main.data.get(main.targetIndex).text); // the value printed on the slot
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message must carry exactly that parsed amount inside its fixed text.
        assertEquals("आपने " + won + " रुपए जीते हैं |", ((TextView) dialog.findViewById(R.id.text2)).getText().toString());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        return won;
    }

    @Test
    public void spinAddsTheWinToTheStoredBalance() {
        MainActivity main = start();
        // The expected balance is the 100 bonus plus the win.
        String expected = String.valueOf(100 + spinAndTakeTheWin(main));
        assertEquals(expected, balance(main));
        assertEquals(expected, storedBalance());
    }

    @Test
    public void spinOverTheLimitReducesTheBalance() {
        // The test expects one win on top of 4800 to cross the activity's limit and trigger the
        // cut.
        db.insertData("AAA", "BBB", "4800");
        MainActivity main = start();
        int before = 4800 + spinAndTakeTheWin(main);
        assertDialog("Alert!", " Reduced your amount due to elligal activity done by you");
        int after = Integer.parseInt(balance(main));
        // The cut must be at least 1000 and under 2000: with before at 5000, after must lie
        // between 3001 and 4000.
        assertTrue(after <= before - 1000 && after > before - 2000);
        assertEquals(String.valueOf(after), storedBalance());
    }

    @Test
    public void transferOpensWithdrawWithTheBalance() {
        MainActivity main = start();
        main.findViewById(R.id.transfer).performClick();
        // Robolectric records started intents without launching them, so Withdraw is then built
        // from the intent by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Withdraw.class.getName(), next.getComponent().getClassName());
        Withdraw withdraw = Robolectric.buildActivity(Withdraw.class, next).setup().get();
        assertEquals("100", ((TextView) withdraw.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void bannerGoesIntoItsContainer() {
        // Expects the banner ad view as the container's first child.
        assertTrue(((android.view.ViewGroup) start().findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void shareSendsTheServersLinkAndCreditsTheReward() throws Exception {
        // The reply carries a shareLink field, which the test expects to find inside the sent
        // text.
        serve("{\"shareLink\":\"http://share.test/spin\"}");
        MainActivity main = start();
        main.share.performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.test/spin"));
        // The button is expected to stay disabled until the reward lands; ten virtual seconds
        // later one share has credited 5, taking 100 to 105, and SHARECTR in the first task row
        // reads 19.
        assertFalse(main.share.isEnabled());
        idle(10);
        assertEquals("105", balance(main));
        assertEquals("105", storedBalance());
        Cursor task = db.getAllTask();
        task.moveToFirst();
        assertEquals(19, task.getInt(3));
        assertTrue(main.share.isEnabled());
    }

    @Test
    public void sharesStopWhenTodaysAreUsedUp() {
        db.insertData("AAA", "BBB", "100");
        // The first start supplies today's date; updateTask then sets row ID 1, expected to exist
        // by then, to counter 20 and one share left, and the second start reads that state.
        db.updateTask("1", start().getCurrentDate(), 20, 1);
        MainActivity main = start();
        spinAndTakeTheWin(main); // keeps the share left today
        main.share.performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        idle(10);
        main.share.performClick();
        // With today's single share used, a second tap starts nothing, so null is expected.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareWithoutWhatsAppCreditsNothing() {
        MainActivity main = start();
        // From here Robolectric throws ActivityNotFoundException for an intent no installed
        // activity resolves, as on a device without the target app, so no reward may follow.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.share.performClick();
        idle(10);
        assertTrue(main.share.isEnabled());
        assertEquals("100", balance(main));
    }

    @Test
    public void badJsonFromTheServerIsToldAndTheDefaultLinkStays() throws Exception {
        serve("not json");
        MainActivity main = start();
        // Only the fixed prefix is compared, since the parser's message after it varies.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error: "));
        assertEquals(DEFAULT_LINK, main.share_link);
    }

    @Test
    public void noServerIsToldAndTheDefaultLinkStays() {
        MainActivity main = start();
        // No server runs here, so the request fails and the handler's null reply is expected to
        // produce this toast.
        assertEquals("Please check your net connection errors!", ShadowToast.getTextOfLatestToast());
        assertEquals(DEFAULT_LINK, main.share_link);
    }
}

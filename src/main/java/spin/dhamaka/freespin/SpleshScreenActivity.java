/*
 * Splash screen that fills a progress bar over about three seconds and then, after the same delay,
 * opens MainActivity if the Spin.db database can be opened, or LogIn if not. A background thread
 * advances the bar by posting updates to a shared Handler, and the same handler schedules the
 * navigation. onDestroy clears that handler so nothing runs after the activity is gone.
 */
package spin.dhamaka.freespin;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

public class SpleshScreenActivity extends AppCompatActivity {

    /**
     * Both the navigation delay and the bar's speed depend on this value: 100 steps of
     * SPLASH_TIME_OUT / 100 = 30 ms each.
     */
    private static int SPLASH_TIME_OUT = 3000; // 3 sec
    private SQLiteDatabase db;
    private static String DB_PATH = "/data/data/spin.dhamaka.freespin/databases/";
    private static String DB_NAME = "Spin.db";
    private ProgressBar progressBar;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splesh_screen);
        progressBar = findViewById(R.id.progressBar);

        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;
                    // Update the progress bar with the current value
                    handler.post(new Runnable() {
                        public void run() {
                            // Reads the shared field when the post runs, so a step can show a
                            // later value than the one posted.
                            progressBar.setProgress(progressStatus);

                        }
                    });
                    try {
                        // Sleep so that the bar fills during the splash time.
                        //Just to display the progress slowly
                        Thread.sleep(SPLASH_TIME_OUT / 100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Posted on the same handler as the progress updates, so removeCallbacksAndMessages in
        // onDestroy cancels it too.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (checkDataBase() == true)

                {
                    Intent i = new Intent(SpleshScreenActivity.this, MainActivity.class);
                    startActivity(i);
                }
                else {
                    Intent i = new Intent(SpleshScreenActivity.this, LogIn.class);
                    startActivity(i);
                }


                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        // the user left before the splash time ran out
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns true only when the app's Spin.db opens read-only; any SQLiteException leaves checkDB
     * null and returns false. The handle is closed right away, and only whether it was assigned
     * matters.
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;
        try {

            String myPath = getDatabasePath(DB_NAME).getPath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);


            checkDB.close();

        } catch (SQLiteException e) {

            //database does't exist yet.

        }

        if (checkDB == null) {

            return false;

        } else {

            return true;

        }

    }
}

/*
 * Shows the login screen; tapping the login button starts MainActivity and finishes this one, so
 * back does not return here, and nothing the user entered is read.
 */
package spin.dhamaka.freespin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class LogIn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogIn.this, MainActivity.class));
                finish();
            }
        });
    }
}

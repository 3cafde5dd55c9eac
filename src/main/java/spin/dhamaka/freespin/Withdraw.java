/*
 * Shows the stored balance: it sets the text once per balance row, so the last row returned wins,
 * and an empty table leaves the layout's text unchanged.
 */
package spin.dhamaka.freespin;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Withdraw extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        TextView balance = findViewById(R.id.balance);
        Cursor res = new DatabaseHelper(this).getAllData();
        while (res.moveToNext()) {
            balance.setText(res.getString(3));
        }
        res.close();
    }
}

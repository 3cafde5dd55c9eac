/*
 * Keeps the app's SQLite store: a table of name and balance rows and a table of dated task
 * counters, each keyed by an autoincrement ID. Callers write rows through the boolean-returning
 * insert and update methods and read every row back as a Cursor, which they must close. The two
 * private builders map arguments to column names, so inserts and updates of a table write the same
 * columns. Raising the version makes onUpgrade drop both tables and recreate them, losing all
 * stored rows.
 */
package spin.dhamaka.freespin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Spin.db";
    public static final String TABLE_NAME = "balance_table";
    public static final String TASK_TABLE = "task_table";

    public DatabaseHelper(Context context) {
        // The database file is only created on the first getWritableDatabase call, which then runs
        // onCreate.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Readers use column indexes, so order matters: BALANCE is index 3, after ID, NAME and
        // NAME2.
        db.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, NAME2 TEXT, BALANCE INTEGER)");
        // SHARECTR is likewise index 3 here.
        db.execSQL("create table " + TASK_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, DATE TEXT, COUNTER INTEGER, SHARECTR INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TASK_TABLE);
        onCreate(db);
    }

    public boolean insertData(String name, String name2, String balance) {
        return getWritableDatabase().insert(TABLE_NAME, null, data(name, name2, balance)) != -1;
    }

    public boolean updateData(String id, String name, String name2, String balance) {
        // True only when a row with that ID changed; an unknown ID updates nothing and gives
        // false.
        return getWritableDatabase().update(TABLE_NAME, data(name, name2, balance), "ID = ?", new String[]{id}) > 0;
    }

    public Cursor getAllData() {
        return getWritableDatabase().rawQuery("select * from " + TABLE_NAME, null);
    }

    public boolean insertTask(String date, int counter, int sharectr) {
        return getWritableDatabase().insert(TASK_TABLE, null, task(date, counter, sharectr)) != -1;
    }

    public boolean updateTask(String id, String date, int counter, int sharectr) {
        return getWritableDatabase().update(TASK_TABLE, task(date, counter, sharectr), "ID = ?", new String[]{id}) > 0;
    }

    public Cursor getAllTask() {
        return getWritableDatabase().rawQuery("select * from " + TASK_TABLE, null);
    }

    private static ContentValues data(String name, String name2, String balance) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("NAME2", name2);
        // The balance arrives as text, but INTEGER affinity makes SQLite store a numeric string
        // such as "250" as an integer.
        values.put("BALANCE", balance);
        return values;
    }

    private static ContentValues task(String date, int counter, int sharectr) {
        ContentValues values = new ContentValues();
        values.put("DATE", date);
        values.put("COUNTER", counter);
        values.put("SHARECTR", sharectr);
        return values;
    }
}

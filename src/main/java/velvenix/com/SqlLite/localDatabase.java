/*
 * Keeps app state in a single-row SQLite table in users.db: login status, account type, ride
 * fields, a payment flag and a profile flag. onCreate builds the table and inserts the default row
 * with id 1. Each setter changes one column of that row through an update on id 1, and getStatus
 * returns a cursor over the whole table. A version change drops and rebuilds the table, which
 * discards the stored values.
 */
package velvenix.com.SqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class localDatabase extends SQLiteOpenHelper {
    private static final String db_name = "users.db";
    private static final String table_name = "information";
    /**
     * Columns appear in this order in the table; SplashScreenActivity reads status and type by
     * positions 1 and 2, so reordering them changes what it reads.
     */
    private static final String col_one = "id";
    private static final String col_two = "status";
    private static final String col_three = "type";
    private static final String col_four = "ride";
    private static final String col_five = "rideId";
    private static final String col_six = "payment";
    private static final String col_seven = "completeProfile";

    /**
     * Selects every column of every row; with only the seeded row, the cursor holds one row.
     */
    private static final String table_query = "SELECT * FROM information";

    public localDatabase(@Nullable Context context) {
        // A database stored at version 1 is passed to onUpgrade the first time it is opened with
        // version 2.
        super(context, db_name, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The DEFAULT clauses match the values inserted below, so a row given only an id starts in
        // the same state.
        db.execSQL("create table if not exists "
                + table_name + "(" + col_one + " integer primary key DEFAULT 1," +
                col_two + " integer DEFAULT 0," + col_three + " integer DEFAULT 3," +
                col_four + " integer DEFAULT 5,"+col_five + " integer DEFAULT 0,"+
                col_six + " integer DEFAULT 0,"+col_seven+ " integer DEFAULT 0)");
        ContentValues contentValues = new ContentValues();
        // Id 1 is the key every setter updates; update never inserts, so without this row the
        // setters change nothing.
        contentValues.put(col_one, 1);
        contentValues.put(col_two, 0);
        // Type 3 with status 0 is neither "0" nor "1" with status "1", so the splash treats this
        // starting row as logged out.
        contentValues.put(col_three, 3);
        contentValues.put(col_four, 5);
        contentValues.put(col_five, 0);
        contentValues.put(col_six, 0);
        contentValues.put(col_seven, 0);
        db.insert(table_name, null, contentValues);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate runs again after the drop, so an upgrade always ends with a fresh default row.
        db.execSQL("DROP TABLE IF EXISTS " + table_name);
        onCreate(db);
    }
    public void setStatus(int val) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table if not exists "
                + table_name + "(" + col_one + " integer primary key DEFAULT 1," +
                col_two + " integer DEFAULT 0," + col_three + " integer DEFAULT 3," +
                col_four + " integer DEFAULT 5,"+col_five + " integer DEFAULT 0,"+col_six + " integer DEFAULT 0,"+col_seven+ " integer DEFAULT 0,"+col_six + " integer DEFAULT 0,"+col_seven+ " integer DEFAULT 0)");
        ContentValues values = new ContentValues();
        values.put(col_two, val);
        // Only the row with id 1 is touched; if it is missing, update matches nothing and its
        // count is ignored.
        db.update(table_name, values, col_one + "=?", new String[]{"1"});
    }

    /**
     * Writes the type column that the splash reads as "0" for a user and "1" for a driver.
     */
    public void setType(int val) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table if not exists "
                + table_name + "(" + col_one + " integer primary key DEFAULT 1," +
                col_two + " integer DEFAULT 0," + col_three + " integer DEFAULT 3," +
                col_four + " integer DEFAULT 5,"+col_five + " integer DEFAULT 0,"+
                col_six + " integer DEFAULT 0,"+col_seven+ " integer DEFAULT 0)");
        ContentValues values = new ContentValues();
        values.put(col_three, val);
        db.update(table_name, values, col_one + "=?", new String[]{"1"});
    }

    /**
     * Writes the ride column of row 1, whose default is 5.
     */
    public void setRide(int val) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table if not exists "
                + table_name + "(" + col_one + " integer primary key DEFAULT 1," +
                col_two + " integer DEFAULT 0," + col_three + " integer DEFAULT 3," +
                col_four + " integer DEFAULT 5,"+col_five + " integer DEFAULT 0,"+
                col_six + " integer DEFAULT 0,"+col_seven+ " integer DEFAULT 0)");
        ContentValues values = new ContentValues();
        values.put(col_four, val);
        db.update(table_name, values, col_one + "=?", new String[]{"1"});
    }
    /**
     * Writes the rideId column of row 1, whose default is 0.
     */
    public void setRideId(int val) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table if not exists "
                + table_name + "(" + col_one + " integer primary key DEFAULT 1," +
                col_two + " integer DEFAULT 0," + col_three + " integer DEFAULT 3," +
                col_four + " integer DEFAULT 5,"+col_five + " integer DEFAULT 0,"+
                col_six + " integer DEFAULT 0,"+col_seven+ " integer DEFAULT 0)");
        ContentValues values = new ContentValues();
        values.put(col_five, val);
        db.update(table_name, values, col_one + "=?", new String[]{"1"});
    }
    /**
     * Writes the payment column of row 1, whose default is 0.
     */
    public void setPayment(int val) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table if not exists "
                + table_name + "(" + col_one + " integer primary key DEFAULT 1," +
                col_two + " integer DEFAULT 0," + col_three + " integer DEFAULT 3," +
                col_four + " integer DEFAULT 5,"+col_five + " integer DEFAULT 0,"+
                col_six + " integer DEFAULT 0,"+col_seven+ " integer DEFAULT 0)");
        ContentValues values = new ContentValues();
        values.put(col_six, val);
        db.update(table_name, values, col_one + "=?", new String[]{"1"});
    }
    /**
     * Writes the completeProfile column of row 1, whose default is 0.
     */
    public void setCompleteProfile(int val) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("create table if not exists "
                + table_name + "(" + col_one + " integer primary key DEFAULT 1," +
                col_two + " integer DEFAULT 0," + col_three + " integer DEFAULT 3," +
                col_four + " integer DEFAULT 5,"+col_five + " integer DEFAULT 0,"+
                col_six + " integer DEFAULT 0,"+col_seven+ " integer DEFAULT 0)");
        ContentValues values = new ContentValues();
        values.put(col_seven, val);
        db.update(table_name, values, col_one + "=?", new String[]{"1"});
    }
    /**
     * Opening the database runs onCreate on first use, so on a fresh install the cursor holds the
     * seeded row. The caller owns the returned cursor and must close it.
     */
    public Cursor getStatus() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(table_query, null);
        return c;
    }

}

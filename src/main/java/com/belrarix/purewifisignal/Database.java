/*
 * Keeps a small SQLite settings table holding an ad status string and a video count. The inner
 * helper creates the table and seeds it with one row. Callers must call open() before any getter
 * or setter, because sqLiteDatabase is only assigned there, and close() releases the helper
 * afterwards. Each setter updates the row whose setting_id matches, and each getter returns a
 * default when no row matches.
 */
package com.belrarix.purewifisignal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database {
    private Context context;
    private SQLiteDatabase sqLiteDatabase;
    private DatabaseHelper databaseHelper;
    private static final String COLUMN_AD = "column_ad";
    private static final String COLUMN_ID = "setting_id";
    private static final String COLUMN_VIDEO_COUNT = "column_video_count";
    private static final String TABLE_NAME = "settings";
    private static final String DATABASE_NAME = "PureWifi.db";
    /**
     * Raising this number makes the helper run onUpgrade on the next open, which drops the table
     * and reseeds it, so stored status and count values are lost.
     */
    private static final int DATABASE_VERSION = 2;

    public Database(Context contextArg){
        this.context = contextArg;
    }

    /**
     * getWritableDatabase runs onCreate the first time the file is made and onUpgrade when the
     * stored version is lower. It returns this so a call like new Database(ctx).open() can be
     * chained.
     */
    public Database open() throws SQLException {
        databaseHelper = new DatabaseHelper(context);
        sqLiteDatabase = databaseHelper.getWritableDatabase();
        return this;
    }

    public Database close(){
        databaseHelper.close();
        return this;
    }

    /**
     * An update only changes an existing row: if no row has this id, nothing is written and no row
     * is inserted.
     */
    public void setAdCount(int id, int value){
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID,id);
        contentValues.put(COLUMN_VIDEO_COUNT,value);
        sqLiteDatabase.update(TABLE_NAME,contentValues,(COLUMN_ID + "=?"),new String[]{String.valueOf(id)});
    }

    /**
     * Reads the count from every matching row and keeps the last one; setting_id is the primary
     * key, so at most one row matches. It returns 0 when no row matches.
     */
    public int getAdCount(int id){
        int value = 0;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " ='" + id + "'",null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            value = cursor.getInt(cursor.getColumnIndex(COLUMN_VIDEO_COUNT));
            cursor.moveToNext();
        }
        cursor.close();
        return value;
    }

    public void setAdStatus(int id, String value){
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID,id);
        contentValues.put(COLUMN_AD,value);
        sqLiteDatabase.update(TABLE_NAME,contentValues,(COLUMN_ID + "=?"),new String[]{String.valueOf(id)});
    }

    /**
     * Returns "on" when no row has this id, the same value the seeded row starts with.
     */
    public String getAdStatus(int id){
        String status = "on";
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " ='" + id + "'",null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            status = cursor.getString(cursor.getColumnIndex(COLUMN_AD));
            cursor.moveToNext();
        }
        cursor.close();
        return status;
    }

    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // The seeded row gives no setting_id, so SQLite assigns the rowid, which is 1 in an
            // empty table; that is the id the getters and setters must use to reach it.
            String q = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_AD + " TEXT, " +
                    COLUMN_VIDEO_COUNT + " INTEGER);";
            sqLiteDatabase.execSQL(q);
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_AD,"on");
            cv.put(COLUMN_VIDEO_COUNT,0);
            sqLiteDatabase.insert(TABLE_NAME,null,cv);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Drops the table and rebuilds it through onCreate rather than migrating it, so any
            // version change resets the settings to "on" and 0.
            String q = "DROP TABLE IF EXISTS " + TABLE_NAME;
            sqLiteDatabase.execSQL(q);
            onCreate(sqLiteDatabase);
        }
    }
}

/*
 * Robolectric tests check that Database seeds setting id 1 with ad status "on" and ad count 0, and
 * that writes to that row survive closing and opening a new Database. Each test closes its
 * Database before opening another. They also check that an id with no row reads the same defaults
 * and gains no row from the setters, and that a file marked with an older schema version is reset
 * on open.
 */
package com.belrarix.purewifisignal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The application context fixes where the database file lives, so a second Database here opens
     * the same file as the first.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adStatusIsSeededOnAndKeptAcrossReopen() {
        Database database = new Database(context).open();
        assertEquals("on", database.getAdStatus(1));
        database.setAdStatus(1, "off");
        assertEquals("off", database.getAdStatus(1));
        database.close();

        database = new Database(context).open();
        assertEquals("off", database.getAdStatus(1));
        database.close();
    }

    @Test
    public void adCountIsSeededZeroAndKeptAcrossReopen() {
        Database database = new Database(context).open();
        assertEquals(0, database.getAdCount(1));
        database.setAdCount(1, 3);
        assertEquals(3, database.getAdCount(1));
        database.close();

        database = new Database(context).open();
        assertEquals(3, database.getAdCount(1));
        database.close();
    }

    @Test
    public void anIdWithNoRowReadsDefaultsAndSettersAddNoRow() {
        Database database = new Database(context).open();
        // These writes target an id that has no row; the reads below still return the defaults,
        // which shows that the setters only change existing rows.
        database.setAdStatus(2, "off");
        database.setAdCount(2, 5);
        assertEquals("on", database.getAdStatus(2));
        assertEquals(0, database.getAdCount(2));
        database.close();
    }

    @Test
    public void openingAnOlderVersionResetsTheRow() {
        // Builds an old file by hand under the same name and table, with row 1 holding non-default
        // values ("off", 7).
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("PureWifi.db"), null);
        old.execSQL("CREATE TABLE settings (setting_id INTEGER PRIMARY KEY, column_ad TEXT, column_video_count INTEGER)");
        old.execSQL("INSERT INTO settings VALUES (?, ?, ?)", new Object[]{1, "off", 7});
        // Version 1 is what marks this file as older; after the open below, the reads return "on"
        // and 0 instead of the stored values.
        old.setVersion(1);
        old.close();

        Database database = new Database(context).open();
        assertEquals("on", database.getAdStatus(1));
        assertEquals(0, database.getAdCount(1));
        database.close();
    }
}

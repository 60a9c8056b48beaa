/*
 * Tests the local database helper and a Gson bean. HelpDb must return one shared DBOpenHelper for
 * zdc.db at version 9, whose product table assigns an id and keeps inserted values, and an upgrade
 * must leave that table empty. Translation must be filled from nested JSON and print its fields.
 */
package com.prirara.logisticsSupply.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.prirara.logisticsSupply.bean.Translation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class DaoAndBeanTest {
    @Test
    public void helpDbOpensZdcDbWithProductTable() {
        DBOpenHelper helper = HelpDb.getDb(RuntimeEnvironment.getApplication());
        // A second call must return the same helper.
        assertSame(helper, HelpDb.getDb(RuntimeEnvironment.getApplication()));
        assertEquals("zdc.db", helper.getDatabaseName());
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(9, db.getVersion());
        db.execSQL("insert into product (pid, number, userid, hid, haveHotcolds, selected) values (?, ?, ?, ?, ?, ?)",
                new Object[]{"p1", 3, "u1", "h1", "0", "1"});
        try (Cursor cursor = db.rawQuery("select id, number from product where pid = ?", new String[]{"p1"})) {
            assertTrue(cursor.moveToFirst());
            // The first row in the fresh database gets id 1, and number keeps the inserted 3.
            assertEquals(1, cursor.getInt(0));
            assertEquals(3, cursor.getInt(1));
        }
        // onUpgrade is called directly from 9 to 10; afterwards product has 0 rows, so the
        // inserted row does not survive.
        helper.onUpgrade(db, 9, 10);
        try (Cursor cursor = db.rawQuery("select count(*) from product", null)) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
    }

    @Test
    public void translationIsFilledByGsonAndShows() {
        Translation translation = new Gson().fromJson("{\"status\":\"1\",\"content\":{\"from\":\"zh\",\"errNo\":0,"
                + "\"to\":\"en\",\"out\":\"hello\",\"vendor\":\"ciba\"}}", Translation.class);
        PrintStream console = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Captures standard output to read what show prints; the finally block restores the
        // console even if show throws.
        System.setOut(new PrintStream(shown, true));
        try {
            translation.show();
        } finally {
            System.setOut(console);
        }
        // Expected order: status, from, to, vendor, out, errNo, one per line; carriage returns are
        // stripped so the check passes whatever the platform's line separator.
        assertEquals("1\nzh\nen\nciba\nhello\n0\n", shown.toString().replace("\r", ""));
    }
}

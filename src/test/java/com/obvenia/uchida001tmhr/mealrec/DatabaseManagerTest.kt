/*
 * Writes a photo database of version 1 by hand, then opens it through DatabaseManager and checks
 * the upgrade to version 2.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 26: the photo database of version 1 opens as version 2. */
@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {
    @Test
    fun photoDatabaseOfVersion1GetsTheCategoryColumnWithZeroOnOldRows() {
        // Same file name as the app's photo database, and the old table, which has no category
        // column.
        val version1 = object : SQLiteOpenHelper(App.context, "meal_rec_photo_database_001.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL(
                "create table photo_database ( _id integer primary key autoincrement, user integer, date text not null, " +
                    "time text not null, photo_uri text not null, rotate real, rotate_thumbnail real,memo text );"
            )
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        version1.writableDatabase.execSQL(
            "insert into photo_database (user, date, time, photo_uri) values (1, '2024/03/05', '12:00:00.000', 'content://x/1')"
        )
        // Closed so that DatabaseManager opens and upgrades the file itself.
        version1.close()
        val db = DatabaseManager(App.context)
        db.openDatabase_All(App.context)
        assertEquals(2, db.getSQLiteDatabase_PhotoDatabase()!!.version)
        // The row written before the upgrade reads category 0.
        assertEquals(listOf("0"), App.rows(db.queryDatabase_PhotoDatabase(1), "category"))
        db.insertDatabase_PhotoDatabase(1, "2024/03/06", "12:00:00.000", 3, "content://x/2", 0f, 0f, "")
        // The new row, with category 3 and the later date, comes first.
        assertEquals(listOf("3", "0"), App.rows(db.queryDatabase_PhotoDatabase(1), "category"))
    }
}

/*
 * Robolectric tests of DatabaseQueueManager, which keeps the users in a doubly linked order across
 * two tables. One root row holds the head in next_id and the tail in prev_id, each user row has
 * its own prev_id and next_id, and 0 ends the chain. Before each test the tables are opened, the
 * root row and four users are inserted, and every user is initialised with queueInit. order walks
 * the chain both ways, so a broken back link fails the test.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.users

import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager
import com.obvenia.uchida001tmhr.mealrec.App
import com.obvenia.uchida001tmhr.mealrec.DatabaseManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The users' order list against the real root and users tables. */
@RunWith(RobolectricTestRunner::class)
class DatabaseQueueManagerTest {
    private lateinit var db: DatabaseManager
    private lateinit var queue: DatabaseQueueManager
    private val ids = HashMap<String, Long>()

    @Before
    fun tables() {
        db = DatabaseManager(App.context)
        db.openDatabase_All(App.context)
        db.insertDatabase_UsersOrderRootDatabase(0, 0, 0)
        for (name in listOf("a", "b", "c", "d")) ids[name] = db.insertDatabase_UsersDatabase(name, 7, 7, 0)
        queue = DatabaseQueueManager(
            db.sqLiteDatabase_UsersOrderRootDatabase, db.DB_NAME_users_order_root_database, "_id", "prev_id", "next_id", null, 0,
            db.sqLiteDatabase_UsersDatabase, db.DB_NAME_users_database, "_id", "prev_id", "next_id"
        )
        // Initialising does not link a user: the chain starts empty, as the first check shows.
        ids.values.forEach { queue.queueInit(it) }
    }

    /**
     * Reads one column from the first row and closes the cursor. With no row it gives -1, which is
     * not a known id, so the walk fails in getValue instead of ending quietly.
     */
    private fun link(table: android.database.Cursor, column: String) = table.use { if (it.moveToFirst()) it.getLong(it.getColumnIndexOrThrow(column)) else -1 }

    /** The names from the head along next_id, checked against the walk from the tail along prev_id. */
    private fun order(): List<String> {
        val names = ids.entries.associate { it.value to it.key }
        val forward = generateSequence(link(db.queryDatabase_UsersOrderRootDatabase(), "next_id")) {
            link(db.queryDatabase_UsersDatabase(it), "next_id")
        }.takeWhile { it != 0L }.map { names.getValue(it) }.toList()
        val backward = generateSequence(link(db.queryDatabase_UsersOrderRootDatabase(), "prev_id")) {
            link(db.queryDatabase_UsersDatabase(it), "prev_id")
        }.takeWhile { it != 0L }.map { names.getValue(it) }.toList()
        assertEquals(forward, backward.reversed())
        return forward
    }

    @Test
    fun insertLinksAtHeadMiddleAndTail() {
        assertEquals(emptyList<String>(), order())
        // insert(id, after) with 0 puts the user at the head, and otherwise right after the given
        // user. Traced: a; then a, b; then c, a, b; then d after a gives c, a, d, b.
        queue.insert(ids["a"]!!, 0)
        queue.insert(ids["b"]!!, ids["a"]!!)
        assertEquals(listOf("a", "b"), order())
        queue.insert(ids["c"]!!, 0)
        assertEquals(listOf("c", "a", "b"), order())
        queue.insert(ids["d"]!!, ids["a"]!!)
        assertEquals(listOf("c", "a", "d", "b"), order())
    }

    @Test
    fun removeUnlinksHeadMiddleAndTail() {
        queue.insert(ids["a"]!!, 0)
        queue.insert(ids["b"]!!, ids["a"]!!)
        queue.insert(ids["c"]!!, ids["b"]!!)
        queue.insert(ids["d"]!!, ids["c"]!!)
        // The head, a middle user and the tail are removed in turn, and afterwards d's own prev_id
        // is 0.
        queue.remove(ids["a"]!!)
        assertEquals(listOf("b", "c", "d"), order())
        queue.remove(ids["c"]!!)
        assertEquals(listOf("b", "d"), order())
        queue.remove(ids["d"]!!)
        assertEquals(listOf("b"), order())
        assertEquals(0L, link(db.queryDatabase_UsersDatabase(ids["d"]!!), "prev_id"))
        // After scan_UsersDatabaseOrder, the single remaining user, b, has users_order 1.
        db.scan_UsersDatabaseOrder()
        assertEquals("1", App.rows(db.queryDatabase_UsersDatabase(ids["b"]!!), "users_order").single())
    }
}

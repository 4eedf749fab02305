package com.obvenia.uchida001tmhr.databasequeuemanager

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * Keeps items in a doubly linked list stored in two tables. The root table holds the list's head
 * record: its next column is the first item's id and its prev column the last item's id. Each row
 * of the item table holds its item's prev and next ids. 0 stands for none.
 * rootKeyColumn and rootKeyValue pick the head record when the root table keeps several lists;
 * with a null rootKeyColumn every root row is the one head record.
 */
class DatabaseQueueManager(
    private val rootDatabase: SQLiteDatabase,
    private val rootTable: String,
    private val rootId: String,
    private val rootPrev: String,
    private val rootNext: String,
    private val rootKeyColumn: String?,
    private val rootKeyValue: Long,
    private val itemDatabase: SQLiteDatabase,
    private val itemTable: String,
    private val itemId: String,
    private val itemPrev: String,
    private val itemNext: String
) {
    /** Makes item id a fresh item, linked to nothing. */
    fun queueInit(id: Long) {
        setItem(id, itemPrev, 0)
        setItem(id, itemNext, 0)
    }

    /** Links item id right after item afterId; afterId 0 puts it first. */
    fun insert(id: Long, afterId: Long) {
        val nextId = if (afterId == 0L) getRoot(rootNext) else getItem(afterId, itemNext)
        setItem(id, itemPrev, afterId)
        setItem(id, itemNext, nextId)
        if (afterId == 0L) setRoot(rootNext, id) else setItem(afterId, itemNext, id)
        if (nextId == 0L) setRoot(rootPrev, id) else setItem(nextId, itemPrev, id)
    }

    /** Unlinks item id and joins its neighbours, or the head record, around it. */
    fun remove(id: Long) {
        val prevId = getItem(id, itemPrev)
        val nextId = getItem(id, itemNext)
        if (prevId == 0L) setRoot(rootNext, nextId) else setItem(prevId, itemNext, nextId)
        if (nextId == 0L) setRoot(rootPrev, prevId) else setItem(nextId, itemPrev, prevId)
        queueInit(id)
    }

    private val rootSelection get() = rootKeyColumn?.let { "$it=?" }
    private val rootSelectionArgs get() = rootKeyColumn?.let { arrayOf(rootKeyValue.toString()) }

    private fun getRoot(column: String): Long =
        rootDatabase.query(rootTable, arrayOf(column), rootSelection, rootSelectionArgs, null, null, "$rootId ASC", "1").use {
            if (it.moveToFirst()) it.getLong(0) else 0L
        }

    private fun setRoot(column: String, value: Long) {
        val values = ContentValues()
        values.put(column, value)
        rootDatabase.update(rootTable, values, rootSelection, rootSelectionArgs)
    }

    private fun getItem(id: Long, column: String): Long =
        itemDatabase.query(itemTable, arrayOf(column), "$itemId=?", arrayOf(id.toString()), null, null, null).use {
            if (it.moveToFirst()) it.getLong(0) else 0L
        }

    private fun setItem(id: Long, column: String, value: Long) {
        val values = ContentValues()
        values.put(column, value)
        itemDatabase.update(itemTable, values, "$itemId=?", arrayOf(id.toString()))
    }
}

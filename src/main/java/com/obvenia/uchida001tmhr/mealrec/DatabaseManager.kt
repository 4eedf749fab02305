/*
 * Opens six separate SQLite database files, each through its own SQLiteOpenHelper inner class, and
 * keeps the open handles in companion-object fields so that every DatabaseManager instance reads
 * and writes the same connections. openDatabase_All has to run before any insert, query, replace
 * or delete method, because those dereference the handles with !! and throw while a handle is
 * still null. Users form a doubly linked chain: each users_database row carries prev_id and
 * next_id, and the first row of users_order_root_database supplies the chain's starting next_id.
 * scan_UsersDatabaseOrder walks that chain to renumber users_order. Photo and setting rows belong
 * to a user through their user column, and the photo schema has a version 1 to 2 upgrade that
 * raises a flag during opening, which openDatabase_All then acts on and clears.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The connection handles are not held per instance but in the companion object, so a manager built
 * anywhere sees the databases opened by whichever instance last called openDatabase_All; only the
 * upgrade flag at the bottom is per instance.
 */
class DatabaseManager(val context: Context?) {

    // ♪ UsersDatabase
    private val DB_users_database = "meal_rec_users_database_001.db"
    /**
     * Table name used by every users_database query and update below; unlike the file name and
     * version it is public.
     */
    val DB_NAME_users_database = "users_database"
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade when an older file is opened, and this
     * helper's onUpgrade runs no SQL, so a schema change also needs statements there.
     */
    private val DB_VERSION_users_database = 1
    /**
     * prev_id and next_id hold the _id of the neighbouring user rows, with 0 ending the chain
     * (scan_UsersDatabaseOrder stops on next_id 0); users_order is the 1-based position that scan
     * writes. user is NOT NULL, so inserting a null name fails.
     */
    private val CREATE_TABLE_users_database = "create table " + DB_NAME_users_database+ " ( _id integer primary key autoincrement, user text not null, prev_id integer, next_id integer, users_order integer  );"
    private val DROP_TABLE_users_database = "drop table " + DB_NAME_users_database + ";"
    /**
     * The handles here are assigned only by the private open methods and stay null until
     * openDatabase_All has run in this process.
     */
    companion object {
        private var mydb_users_database: SQLiteDatabase? = null
        private var mydb_users_order_root_database: SQLiteDatabase? = null
        private var mydb_current_user_database: SQLiteDatabase? = null
        private var mydb_purchase_database: SQLiteDatabase? = null
        private var mydb_photo_database: SQLiteDatabase? = null
        private var mydb_setting_database: SQLiteDatabase? = null
    }
    // The same open databases under the names their callers read them by
    val sqLiteDatabase_UsersDatabase: SQLiteDatabase get() = mydb_users_database!!
    /**
     * Each getter reads the companion field on every access and throws NullPointerException before
     * the databases are opened; the getSQLiteDatabase_... functions further down return the same
     * handle as nullable instead.
     */
    val sqLiteDatabase_UsersOrderRootDatabase: SQLiteDatabase get() = mydb_users_order_root_database!!
    val sqLiteDatabase_CurrentUserDatabase: SQLiteDatabase get() = mydb_current_user_database!!
    val sqLiteDatabase_PurchaseDatabase: SQLiteDatabase get() = mydb_purchase_database!!
    val sqLiteDatabase_SettingDatabase: SQLiteDatabase get() = mydb_setting_database!!
    // The purchase seed in MainActivity locks through this name
    @get:JvmName("SQLiteDatabase_PurchaseDatabase") val SQLiteDatabase_PurchaseDatabase get() = mydb_purchase_database


    // ♪ UsersOrderDatabase
    private val DB_users_order_root_database = "meal_rec_users_order_root_database_001.db"
    val DB_NAME_users_order_root_database = "users_order_root_database"
    private val DB_VERSION_users_order_root_database = 1
    /**
     * Same link columns as users_database but without a name: next_id is the _id of the first user
     * in the chain, which scan_UsersDatabaseOrder reads from the first row ordered by _id.
     */
    private val CREATE_TABLE_users_order_root_database = "create table " + DB_NAME_users_order_root_database + " ( _id integer primary key autoincrement, prev_id integer, next_id integer, users_order integer );"
    private val DROP_TABLE_users_order_root_database = "drop table " + DB_NAME_users_order_root_database + ";"


    // ♪ CurrentUserDatabase
    private val DB_current_user_database = "meal_rec_current_user_database_001.db"
    private val DB_VERSION_current_user_database = 1
    /**
     * The user column here is an integer, unlike the text user column of users_database; the
     * methods below read, insert and overwrite only the earliest row by _id.
     */
    private val CREATE_TABLE_current_user_database = "create table current_user_database ( _id integer primary key autoincrement, user integer );"
    private val DROP_TABLE_current_user_database = "drop table current_user_database;"


    // ♪ PurchaseDatabase
    private val DB_purchase_database = "meal_rec_purchase_database_001.db"
    private val DB_VERSION_purchase_database = 1
    /**
     * purchased is written with the values of DB_PURCHASED_YES or DB_PURCHASED_NO by callers of
     * insert and replace.
     */
    private val CREATE_TABLE_purchase_database = "create table purchase_database ( _id integer primary key autoincrement, purchased integer );"
    private val DROP_TABLE_purchase_database = "drop table purchase_database;"
    /**
     * The two purchase states are 1 and 0; DB_PURCHASED_NO has a private setter, so only this
     * class can change it.
     */
    val DB_PURCHASED_YES = 1L
    var DB_PURCHASED_NO = 0L
        private set

    // ♪ PhotoDatabase
    private val DB_photo_database = "meal_rec_photo_database_001.db"
    /**
     * At version 2, an existing version-1 file is passed to onUpgrade(1, 2), while a fresh install
     * runs onCreate, whose statement already includes category, so both paths end with the same
     * columns.
     */
    private val DB_VERSION_photo_database = 2
    /**
     * date and time are text, so the queries below sort them as strings; category is NOT NULL with
     * no default here, so every insert must supply it, as insertDatabase_PhotoDatabase does.
     */
    private val CREATE_TABLE_photo_database = "create table photo_database ( _id integer primary key autoincrement, user integer, date text not null, time text not null, category integer not null, photo_uri text not null, rotate real, rotate_thumbnail real,memo text );"
    /**
     * The default 0 gives rows that existed before the upgrade a category of 0 instead of null.
     */
    private val ALTER_TABLE_photo_database_category = "alter table photo_database add category integer default 0;" // ver.1 to 2
    private val DROP_TABLE_photo_database = "drop table photo_database;"


    // ♪ SettingDatabase
    private val DB_setting_database = "meal_rec_setting_database_001.db"
    private val DB_VERSION_setting_database = 1
    /**
     * One row per user holding six meal labels plus picker_rotation;
     * replaceDatabase_SettingDatabase only updates rows that already exist, so a user needs an
     * inserted row first.
     */
    private val CREATE_TABLE_setting_database = "create table setting_database ( _id integer primary key autoincrement, user integer, breakfast text not null, snack_morning text not null, lunch text not null, snack_afternoon text not null, dinner text not null, supper text not null, picker_rotation real );"
    private val DROP_TABLE_setting_database = "drop table setting_database;"

    ///////////////////////////////
    fun openDatabase_All(context: Context?){
        openDatabase_UsersDatabase(context)
        openDatabase_UsersOrderRootDatabase(context)
        openDatabase_CurrentUserDatabase(context)
        openDatabase_PurchaseDatabase(context)
        openDatabase_PhotoDatabase(context)
        openDatabase_SettingDatabase(context)

        // The flag is only true when the photo helper's onUpgrade ran during this call's open,
        // because the inner helper writes this instance's field.
        if (PHOTO_DATABASE_VERSION_UP_VER_1_TO_2) {
            onUpgradePhotoDatabaseVer1to2()
            // フラグを降ろして処理済みにする
            PHOTO_DATABASE_VERSION_UP_VER_1_TO_2 = false
        }
    }

    ///////////////////////////////
    fun deleteAllDatabase_ForUser(user: Long){
        deleteDatabase_UsersDatabase(user)
        deleteDatabase_SettingDatabase(user)
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // ♪ UserDatabase
    private fun openDatabase_UsersDatabase(context: Context?): SQLiteDatabase {
        // Opening repeats the same three steps for each database: build the helper, get a writable
        // connection (creating or upgrading the file), and store it in the shared companion field.
        val maker = MySQLiteOpenHelper_UsersDatabase(context)
        val db = maker.writableDatabase
        mydb_users_database = db
        return db
    }

    /**
     * Inner so that it can read the outer class's file name, version and create statement.
     */
    private inner class MySQLiteOpenHelper_UsersDatabase : SQLiteOpenHelper {
        constructor(c: Context?) : super(c, DB_users_database, null, DB_VERSION_users_database) {}

        /**
         * Runs no SQL, so a version raise alone leaves the table as it was.
         */
        override fun onUpgrade(db: SQLiteDatabase, arg1: Int, arg2: Int) {}

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(CREATE_TABLE_users_database)
        }
    }

    /**
     * Nullable variant: returns null instead of throwing when openDatabase_All has not run yet.
     */
    fun getSQLiteDatabase_UsersDatabase() : SQLiteDatabase? {
        return mydb_users_database
    }

    /**
     * SQLiteDatabase.insert returns the new _id, or -1 when the insert fails, for example when
     * user is null and violates NOT NULL.
     */
    fun insertDatabase_UsersDatabase(user: String?, prev_id: Long, next_id: Long, users_order: Long): Long {
        val values = ContentValues()
        values.put("user", user)
        values.put("prev_id", prev_id)
        values.put("next_id", next_id)
        values.put("users_order", users_order)
        return mydb_users_database!!.insert(DB_NAME_users_database, null, values)
    }

    fun queryDatabase_UsersDatabase(): Cursor {
        // Sorted by users_order, so cursor position 0 is the user that scan_UsersDatabaseOrder
        // numbered 1; replaceDatabase_UsersDatabase counts positions in this same order.
        return mydb_users_database!!.query(DB_NAME_users_database, arrayOf("_id", "user", "prev_id", "next_id", "users_order"), null, null, null, null, "users_order ASC", null)
    }

    fun queryDatabase_UsersDatabase(user:String): Cursor {
        val selection = "user=?"
        // The name is passed as a bound argument, and several rows can match when names repeat.
        return mydb_users_database!!.query(DB_NAME_users_database, arrayOf("_id", "user", "prev_id", "next_id", "users_order"), selection, arrayOf(user), null, null, "users_order ASC", null)
    }

    fun queryDatabase_UsersDatabase(id:Long): Cursor {
        // _id is the primary key, so the cursor holds at most one row.
        val selection = "_id=" + id
        return mydb_users_database!!.query(DB_NAME_users_database, arrayOf("_id", "user", "prev_id", "next_id", "users_order"), selection, null, null, null, "users_order ASC", null)
    }

    /**
     * position is a 0-based index in users_order order: position 2 renames the third user. The
     * check i++ == position can match only once, and a position past the end updates nothing.
     */
    fun replaceDatabase_UsersDatabase(position:Int, user:String?){
        var i = 0
        val c = this@DatabaseManager.queryDatabase_UsersDatabase()
        if (c.moveToFirst()) {
            do {
                if (i++==position) {
                    val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                    val selection = "_id=" + id
                    val values = ContentValues()
                    values.put("user", user)
                    mydb_users_database!!.update(DB_NAME_users_database, values, selection, null)
                }
            } while (c.moveToNext())
        }
        c.close()
    }

    fun deleteDatabase_UsersDatabase() {
        // Removes every user row but does not clear the root table's next_id.
        mydb_users_database!!.delete(DB_NAME_users_database, null, null)
    }

    /**
     * Private; reached only through deleteAllDatabase_ForUser.
     */
    private fun deleteDatabase_UsersDatabase(id:Long) {
        val selection = "_id=" + id
        mydb_users_database!!.delete(DB_NAME_users_database, selection, null)
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // ♪ UserOrderDatabase
    private fun openDatabase_UsersOrderRootDatabase(context: Context?): SQLiteDatabase {
        val maker = MySQLiteOpenHelper_UsersOrderRootDatabase(context)
        val db = maker.writableDatabase
        mydb_users_order_root_database = db
        return db
    }

    /**
     * Same helper pattern as the users database, using this table's file name, version and create
     * statement.
     */
    private inner class MySQLiteOpenHelper_UsersOrderRootDatabase : SQLiteOpenHelper {
        constructor(c: Context?) : super(c, DB_users_order_root_database, null, DB_VERSION_users_order_root_database) {}

        override fun onUpgrade(db: SQLiteDatabase, arg1: Int, arg2: Int) {}

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(CREATE_TABLE_users_order_root_database)
        }
    }

    fun getSQLiteDatabase_UsersOrderRootDatabase() : SQLiteDatabase? {
        return mydb_users_order_root_database
    }

    /**
     * Returns the new _id or -1; the replace methods below change only existing rows, so a root
     * row has to be inserted first.
     */
    fun insertDatabase_UsersOrderRootDatabase(prev_id: Long, next_id: Long, users_order: Long): Long {
        val values = ContentValues()
        values.put("prev_id", prev_id)
        values.put("next_id", next_id)
        values.put("users_order", users_order)
        return mydb_users_order_root_database!!.insert(DB_NAME_users_order_root_database, null, values)
    }

    /**
     * delete returns the number of removed rows, which is widened to Long here.
     */
    fun deleteDatabase_UsersOrderRootDatabase(): Long {
        val data = mydb_users_order_root_database!!.delete(DB_NAME_users_order_root_database, null, null)
        return data.toLong()
    }

    fun queryDatabase_UsersOrderRootDatabase(): Cursor {
        // Ordered by _id so that the first row is the earliest inserted, which is the one
        // scan_UsersDatabaseOrder reads.
        return mydb_users_order_root_database!!.query(DB_NAME_users_order_root_database, arrayOf("_id", "prev_id", "next_id", "users_order"), null, null, null, null, "_id ASC", null)
    }

    /**
     * Writes the same three values into every root row; on an empty table the loop never runs and
     * nothing changes.
     */
    fun replaceDatabase_UsersOrderRootDatabase(prev_id:Long, next_id:Long, users_order:Long){
        val c = this@DatabaseManager.queryDatabase_UsersOrderRootDatabase()
        if (c.moveToFirst()) {
            do {
                val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                val selection = "_id=$id"
                val values = ContentValues()
                values.put("prev_id", prev_id)
                values.put("next_id", next_id)
                values.put("users_order", users_order)
                mydb_users_order_root_database!!.update(DB_NAME_users_order_root_database, values, selection, null)
            } while (c.moveToNext())
        }
        c.close()
    }

    /**
     * Updates only the row with that _id; an id with no row changes nothing and raises no error.
     */
    fun replaceDatabase_UsersDatabaseNextId(user:Long, next_id:Long){
        val selection = "_id=$user"
        val values = ContentValues()
        values.put("next_id", next_id)
        mydb_users_database!!.update(DB_NAME_users_database, values, selection, null)
    }

    fun replaceDatabase_UsersDatabasePrevId(user:Long, prev_id:Long){
        val selection = "_id=$user"
        val values = ContentValues()
        values.put("prev_id", prev_id)
        mydb_users_database!!.update(DB_NAME_users_database, values, selection, null)
    }

    /**
     * Sets next_id in every root row, i.e. points the chain's start at a new first user.
     */
    fun replaceDatabase_UsersOrderRootDatabaseNextId(next_id:Long){
        val c = this@DatabaseManager.queryDatabase_UsersOrderRootDatabase()
        if (c.moveToFirst()) {
            do {
                val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                val selection = "_id=" + id.toString()
                val values = ContentValues()
                values.put("next_id", next_id)
                mydb_users_order_root_database!!.update(DB_NAME_users_order_root_database, values, selection, null)
            } while (c.moveToNext())
        }
        c.close()
    }

    /**
     * Sets prev_id in every root row, leaving next_id and users_order as they are.
     */
    fun replaceDatabase_UsersOrderRootDatabasePrevId(prev_id:Long){
        val c = this@DatabaseManager.queryDatabase_UsersOrderRootDatabase()
        if (c.moveToFirst()) {
            do {
                val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                val selection = "_id=" + id.toString()
                val values = ContentValues()
                values.put("prev_id", prev_id)
                mydb_users_order_root_database!!.update(DB_NAME_users_order_root_database, values, selection, null)
            } while (c.moveToNext())
        }
        c.close()
    }

    /**
     * Private; only scan_UsersDatabaseOrder renumbers positions.
     */
    private fun replaceDatabase_UsersDatabaseOrder(user:Long, users_order:Long){
        val selection = "_id=$user"
        val values = ContentValues()
        values.put("users_order", users_order)
        mydb_users_database!!.update(DB_NAME_users_database, values, selection, null)
    }

    /**
     * Follows the chain from the root's next_id and writes 1, 2, 3 into users_order. Example: root
     * next_id 5, user 5 next_id 3, user 3 next_id 0 gives user 5 order 1 and user 3 order 2. With
     * an empty root table nextID starts at 0 and nothing is written.
     */
    fun scan_UsersDatabaseOrder() {
        var nextID : Long = 0

        // UsersOrderRootDatabaseからnextIDを検索
        var c = queryDatabase_UsersOrderRootDatabase()
        nextID = if (c.moveToFirst()) {
            c.getLong(c.getColumnIndexOrThrow("next_id"))
        } else {
            0
        }
        c.close()

        // 左からユーザデータベースを検索 and オーダーを入れる
        var i : Long = 1
        // A next_id of 0 marks the last user and ends the walk.
        while (nextID != 0L) {
            c = queryDatabase_UsersDatabase(nextID)
            if (c.moveToFirst()) {
                // The position is written before next_id is read from the cursor, and i advances
                // only when the row exists.
                replaceDatabase_UsersDatabaseOrder(nextID,i)
                nextID = c.getLong(c.getColumnIndexOrThrow("next_id"))
                i++
            }
            c.close()
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // ♪ CurrentUserDatabase
    private fun openDatabase_CurrentUserDatabase(context: Context?): SQLiteDatabase {
        val maker = MySQLiteOpenHelper_CurrentUserDatabase(context)
        val db = maker.writableDatabase
        mydb_current_user_database = db
        return db
    }

    /**
     * Same helper pattern; the single create statement is its only schema.
     */
    private inner class MySQLiteOpenHelper_CurrentUserDatabase : SQLiteOpenHelper {
        constructor(c: Context?) : super(c, DB_current_user_database, null, DB_VERSION_current_user_database) {}

        override fun onUpgrade(db: SQLiteDatabase, arg1: Int, arg2: Int) {}

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(CREATE_TABLE_current_user_database)
        }
    }

    fun getSQLiteDatabase_CurrentUserDatabase() : SQLiteDatabase? {
        return mydb_current_user_database
    }

    /**
     * Returns the new _id or -1; replaceDatabase_CurrentUserDatabase needs a row inserted here
     * first.
     */
    fun insertDatabase_CurrentUserDatabase(user: Long): Long {
        val values = ContentValues()
        values.put("user", user)
        return mydb_current_user_database!!.insert("current_user_database", null, values)
    }

    fun queryDatabase_CurrentUserDatabase(): Cursor {
        return mydb_current_user_database!!.query("current_user_database", arrayOf("_id", "user"), null, null, null, null, "_id ASC", null)
    }

    /**
     * Updates only the earliest row and returns how many rows changed: 1 when a row exists, 0 when
     * the table is empty, because the id falls back to 0 and autoincrement _id values start at 1.
     * A caller can insert when the result is 0.
     */
    fun replaceDatabase_CurrentUserDatabase(user: Long): Long {
        // 先頭レコードの_idを取得（なければ0）
        val c = this@DatabaseManager.queryDatabase_CurrentUserDatabase()
        val id : Long = if (c.moveToFirst()) {
            c.getLong(c.getColumnIndexOrThrow("_id"))
        } else {
            0
        }
        c.close()
        val selection = "_id=" + id
        val values = ContentValues()
        values.put("user", user)
        return mydb_current_user_database!!.update("current_user_database", values, selection, null).toLong()
    }

    fun deleteDatabase_CurrentUserDatabase() {
        // Clears every row, so a later replace returns 0 until a new insert.
        mydb_current_user_database!!.delete("current_user_database", null, null)
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // ♪ PurchaseDatabase
    private fun openDatabase_PurchaseDatabase(context: Context?): SQLiteDatabase {
        val maker = MySQLiteOpenHelper_PurchaseDatabase(context)
        val db = maker.writableDatabase
        mydb_purchase_database = db
        return db
    }

    /**
     * Same helper pattern for the purchase file.
     */
    private inner class MySQLiteOpenHelper_PurchaseDatabase : SQLiteOpenHelper {
        constructor(c: Context?) : super(c, DB_purchase_database, null, DB_VERSION_purchase_database) {}

        override fun onUpgrade(db: SQLiteDatabase, arg1: Int, arg2: Int) {}

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(CREATE_TABLE_purchase_database)
        }
    }

    fun getSQLiteDatabase_PurchaseDatabase() : SQLiteDatabase? {
        return mydb_purchase_database
    }

    /**
     * Returns the new _id or -1 on failure.
     */
    fun insertDatabase_PurchaseDatabase(purchased: Long): Long {
        val values = ContentValues()
        values.put("purchased", purchased)
        return mydb_purchase_database!!.insert("purchase_database", null, values)
    }

    fun queryDatabase_PurchaseDatabase(): Cursor {
        return mydb_purchase_database!!.query("purchase_database", arrayOf("_id", "purchased"), null, null, null, null, "_id ASC", null)
    }

    /**
     * Writes purchased into every row in _id order; with no rows nothing changes, so the row must
     * be inserted first.
     */
    fun replaceDatabase_PurchaseDatabase(purchased:Long){
        val c = this@DatabaseManager.queryDatabase_PurchaseDatabase()
        if (c.moveToFirst()) {
            do {
                val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                val selection = "_id=$id"
                val values = ContentValues()
                values.put("purchased", purchased)
                mydb_purchase_database!!.update("purchase_database", values, selection, null)
            } while (c.moveToNext())
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // ♪ PhotoDatabase
    private fun openDatabase_PhotoDatabase(context: Context?): SQLiteDatabase{
        // getWritableDatabase here is the call that can run onUpgrade(1, 2) and set the upgrade
        // flag that openDatabase_All checks.
        val maker = MySQLiteOpenHelper_PhotoDatabase(context)
        val db = maker.writableDatabase
        mydb_photo_database = db

        return db
    }

    private inner class MySQLiteOpenHelper_PhotoDatabase : SQLiteOpenHelper {
        constructor(c: Context?) : super(c, DB_photo_database, null, DB_VERSION_photo_database) {}

        /**
         * Only the step from 1 to 2 runs SQL; any other version pair runs nothing.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion:Int, newVersion:Int) {
            if(oldVersion == 1 && newVersion == 2) {
                // 1.0から2.0へのバージョンアップ処理を記述
                db.execSQL(ALTER_TABLE_photo_database_category)
                // Sets the outer instance's field, which is visible because this helper is an
                // inner class.
                PHOTO_DATABASE_VERSION_UP_VER_1_TO_2 = true
            }
        }

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(CREATE_TABLE_photo_database)
        }
    }

    fun getSQLiteDatabase_PhotoDatabase() : SQLiteDatabase? {
        return mydb_photo_database
    }

    /**
     * memo may be null, and its column allows it; date, time and photo_uri are NOT NULL. Returns
     * the new _id or -1.
     */
    fun insertDatabase_PhotoDatabase(user: Long, date: String, time: String, category:Int, photo_uri: String, rotate: Float, rotate_thumbnail: Float, memo: String?): Long {
        var values = ContentValues()
        values.put("user", user)
        values.put("date", date)
        values.put("time", time)
        values.put("category", category)
        values.put("photo_uri", photo_uri)
        values.put("rotate", rotate)
        values.put("rotate_thumbnail", rotate_thumbnail)
        values.put("memo", memo)

        return mydb_photo_database!!.insert("photo_database", null, values)
    }

    fun queryDatabase_PhotoDatabase(user: Long): Cursor {
        // One user's photos, newest date first; within one date, earliest time first, with both
        // compared as text.
        val selection = "user=" + user
        return mydb_photo_database!!.query("photo_database", arrayOf("_id", "user", "date", "time", "category", "photo_uri", "rotate", "rotate_thumbnail", "memo"), selection, null, null, null, "date DESC , time ASC", null)
    }

    fun queryDatabase_PhotoDatabase_ByUri(user: Long, uri: String): Cursor {
        // The URI is bound as an argument, and only rows that match both the user and the exact
        // URI string are returned.
        val selection = "user=" + user + " AND photo_uri=?"
        return mydb_photo_database!!.query("photo_database", arrayOf("_id", "user", "date", "time", "category", "photo_uri", "rotate", "rotate_thumbnail", "memo"), selection, arrayOf(uri), null, null, "date DESC , time ASC", null)
    }

    fun queryDatabase_PhotoDatabase_ById(id: Long): Cursor {
        // Looks up by primary key across all users, so it yields at most one row.
        val selection = "_id=" + id
        return mydb_photo_database!!.query("photo_database", arrayOf("_id", "user", "date", "time", "category", "photo_uri", "rotate", "rotate_thumbnail", "memo"), selection, null, null, null, "date DESC , time ASC", null)
    }

    fun queryDatabase_PhotoDatabase_ByMemo(user: Long, memo: String): Cursor {
        // The memo is wrapped in % so any substring matches: "rice" finds "fried rice". SQLite
        // LIKE ignores ASCII case, a % or _ inside memo acts as a wildcard, an empty memo matches
        // every non-null memo of the user, and null memos never match.
        val selection = "user=" + user + " AND memo LIKE ?"
        return mydb_photo_database!!.query("photo_database", arrayOf("_id", "user", "date", "time", "category", "photo_uri", "rotate", "rotate_thumbnail", "memo"), selection, arrayOf("%" + memo + "%"), null, null, "date DESC , time ASC", null)
    }

    fun queryDatabase_PhotoDatabase_ByDate(user: Long, date: String): Cursor {
        // Substring match on the stored date text, so a fragment matches every date that contains
        // it, with the same wildcard handling as the memo search.
        val selection = "user=" + user + " AND date LIKE ?"
        return mydb_photo_database!!.query("photo_database", arrayOf("_id", "user", "date", "time", "category", "photo_uri", "rotate", "rotate_thumbnail", "memo"), selection, arrayOf("%" + date + "%"), null, null, "date DESC , time ASC", null)
    }

    /**
     * Changes only the memo of the row with this _id; a missing id updates nothing.
     */
    fun replaceDatabase_PhotoDatabase_Memo(id: Long, memo: String){
        val selection = "_id=" + id
        val values = ContentValues()
        values.put("memo", memo)
        mydb_photo_database!!.update("photo_database", values, selection, null)
    }

    /**
     * Changes only the category, leaving the photo's other columns as they are.
     */
    fun replaceDatabase_PhotoDatabase_Category(id: Long, category:Int){
        val selection = "_id=" + id
        val values = ContentValues()
        values.put("category", category)
        mydb_photo_database!!.update("photo_database", values, selection, null)
    }

    fun deleteDatabase_PhotoDatabase() {
        // Removes every user's photos.
        mydb_photo_database!!.delete("photo_database", null, null)
    }

    fun deleteDatabase_PhotoDatabase(user: Long) {
        // Removes all of one user's photos, matched on the user column.
        val selection = "user=" + user
        mydb_photo_database!!.delete("photo_database", selection, null)
    }

    /**
     * Removes a single photo by primary key.
     */
    fun deleteDatabase_PhotoDatabase_ByID(id:Long) {
        val selection = "_id=" + id
        mydb_photo_database!!.delete("photo_database", selection, null)
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // ♪ SettingDatabase
    private fun openDatabase_SettingDatabase(context: Context?): SQLiteDatabase {
        // Same three steps as the other open methods, stored in the setting handle.
        val maker = MySQLiteOpenHelper_SettingDatabase(context)
        val db = maker.writableDatabase
        mydb_setting_database = db
        return db
    }

    /**
     * Same helper pattern as the others.
     */
    private inner class MySQLiteOpenHelper_SettingDatabase : SQLiteOpenHelper {
        constructor(c: Context?) : super(c, DB_setting_database, null, DB_VERSION_setting_database) {}

        override fun onUpgrade(db: SQLiteDatabase, arg1: Int, arg2: Int) {}

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(CREATE_TABLE_setting_database)
        }

    }

    fun getSQLiteDatabase_SettingDatabase() : SQLiteDatabase? {
        return mydb_setting_database
    }

    /**
     * Every label is non-null, matching the NOT NULL columns. Returns the new _id or -1.
     */
    fun insertDatabase_SettingDatabase(user: Long, breakfast: String, snack_morning: String, lunch: String, snack_afternoon: String, dinner: String, supper: String, picker_rotation: Float): Long {
        var values = ContentValues()
        values.put("user", user)
        values.put("breakfast", breakfast)
        values.put("snack_morning", snack_morning)
        values.put("lunch", lunch)
        values.put("snack_afternoon", snack_afternoon)
        values.put("dinner", dinner)
        values.put("supper", supper)
        values.put("picker_rotation", picker_rotation)

        return mydb_setting_database!!.insert("setting_database", null, values)
    }

    fun queryDatabase_SettingDatabase(): Cursor {
        // Every user's settings, in insertion order.
        return mydb_setting_database!!.query("setting_database", arrayOf("_id", "user", "breakfast", "snack_morning", "lunch", "snack_afternoon", "dinner", "supper", "picker_rotation"), null, null, null, null, "_id ASC", null)
    }

    fun queryDatabase_SettingDatabase(user: Long): Cursor {
        // Normally one row, but the query returns every row for the user if more than one was
        // inserted.
        val selection = "user=" + user
        return mydb_setting_database!!.query("setting_database", arrayOf("_id", "user", "breakfast", "snack_morning", "lunch", "snack_afternoon", "dinner", "supper", "picker_rotation"), selection, null, null, null, "_id ASC", null)
    }

    /**
     * Overwrites all columns of every row belonging to the user; a user with no setting row is
     * left without one.
     */
    fun replaceDatabase_SettingDatabase(user: Long, breakfast: String, snack_morning: String, lunch: String, snack_afternoon: String, dinner: String, supper: String, picker_rotation: Float){
        var c = queryDatabase_SettingDatabase(user)
        if (c.moveToFirst()) {
            do {
                val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                val selection = "_id=$id"
                val values = ContentValues()
                values.put("user", user)
                values.put("breakfast", breakfast)
                values.put("snack_morning", snack_morning)
                values.put("lunch", lunch)
                values.put("snack_afternoon", snack_afternoon)
                values.put("dinner", dinner)
                values.put("supper", supper)
                values.put("picker_rotation", picker_rotation)

                mydb_setting_database!!.update("setting_database", values, selection, null)
            } while (c.moveToNext())
        }
        c.close()
    }

    fun deleteDatabase_SettingDatabase() {
        // Clears settings for all users.
        mydb_setting_database!!.delete("setting_database", null, null)
    }

    /**
     * Private; reached only through deleteAllDatabase_ForUser.
     */
    private fun deleteDatabase_SettingDatabase(user: Long) {
        val selection = "user=" + user
        mydb_setting_database!!.delete("setting_database", selection, null)
    }

    ////////////////////////////////////////////////////////////////////////////////////
    private var PHOTO_DATABASE_VERSION_UP_VER_1_TO_2 : Boolean = false

    /**
     * Called from openDatabase_All only on an open in which the photo table was upgraded, after
     * all six handles are set, and before the flag is cleared.
     */
    private fun onUpgradePhotoDatabaseVer1to2(){
    }
}

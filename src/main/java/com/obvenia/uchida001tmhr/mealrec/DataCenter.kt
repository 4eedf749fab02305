package com.obvenia.uchida001tmhr.mealrec

import android.content.Context

class DataCenter {
    // 使用者設定画面で選択されたアイテムの位置
    companion object{
        var currentPosition_UsersSetting = 0

        var intentName:String? = null
        var intentDate:String? = null

    }

    // インスタンス経由で共有の位置を読み書きする
    var currentPosition_UsersSetting: Int
        get() = Companion.currentPosition_UsersSetting
        set(value) {
            Companion.currentPosition_UsersSetting = value
        }

    // 現在設定中の使用者名を取得
    fun getCurrentUserInString(context: Context):String{
        val databaseManager = DatabaseManager(context= context)
        var resultString = ""
        var resultLong = 0L

        // 現在の使用者を示す、CurrentUserデータベースの値を取得
        val sqLiteDatabase_CurrentUserDatabase = databaseManager.getSQLiteDatabase_CurrentUserDatabase()
        // Locking on the database object serialises this query with other code that locks the same
        // object.
        val cursor = synchronized(sqLiteDatabase_CurrentUserDatabase as Any){
            databaseManager.queryDatabase_CurrentUserDatabase()
        }
        // With no current-user row the id stays 0, and that id is still used for the user lookup.
        if(cursor.moveToFirst()){
            resultLong = cursor.getLong(cursor.getColumnIndexOrThrow("user"))
        }
        cursor.close()

        val sqLiteDatabase_UsersDatabase = databaseManager.getSQLiteDatabase_UsersDatabase()
        val cursor_ = synchronized(sqLiteDatabase_UsersDatabase as Any){
            databaseManager.queryDatabase_UsersDatabase(id = resultLong)
        }
        // No matching user leaves the result as an empty string.
        if(cursor_.moveToFirst()){
            resultString = cursor_.getString(cursor_.getColumnIndexOrThrow("user"))
        }
        cursor_.close()

        return resultString
    }
}

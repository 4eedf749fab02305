/*
 * Resolves the current user's name in two steps: it reads the user id from the CurrentUser table,
 * then looks that id up in the Users table. The companion object holds process-wide values shared
 * between screens.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.content.Context

class DataCenter {
    // 使用者設定画面で選択されたアイテムの位置
    companion object{
        var currentPosition_UsersSetting = 0

        var intentName:String? = null
        var intentDate:String? = null

    }

    // 現在設定中の使用者名を取得
    fun getCurrentUserInString(context: Context):String{
        val databaseManager = DatabaseManager(context= context)
        var resultString = ""
        // This stays 0 when CurrentUser has no row, so the Users lookup then uses id 0.
        var resultLong = 0L

        // 現在の使用者を示す、CurrentUserデータベースの値を取得
        // Locking on the database object serialises this query with other code that locks the same
        // object.
        val cursor = synchronized(databaseManager.sqLiteDatabase_CurrentUserDatabase){
            databaseManager.queryDatabase_CurrentUserDatabase()
        }
        // Only the first row is read.
        if(cursor.moveToFirst()){
            resultLong = cursor.getLong(cursor.getColumnIndexOrThrow("user"))
        }
        cursor.close()

        val cursorUser = synchronized(databaseManager.sqLiteDatabase_UsersDatabase){
            databaseManager.queryDatabase_UsersDatabase(id = resultLong)
        }
        if(cursorUser.moveToFirst()){
            resultString = cursorUser.getString(cursorUser.getColumnIndexOrThrow("user"))
        }
        cursorUser.close()

        // The result is empty when either query finds no row.
        return resultString
    }
}

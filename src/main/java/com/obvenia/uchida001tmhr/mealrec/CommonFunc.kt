/*
 * Launches a named activity in another app package, passing a user name and date/time as extras,
 * and falls back to that package's market listing when the app has no launch intent or the start
 * throws a SecurityException. The companion object also adds a Bitmap rotate extension.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri

class CommonFunc {
    // 健康ログ起動
    // 変数
    private val packageNameHealthLog: String = "com.obvenia.uchida001tmhr.dietrec"

    // 起動用メソッド
    fun invokeHealthLog(context:Context, activityName:String, name:String?, dateTime:String?){
        // The app counts as installed only if the package manager can give it a launch intent;
        // otherwise the store page opens instead.
        if(existsHealthLog(context= context)){
            // パッケージ名、アクティビティ名
            val className= "$packageNameHealthLog.$activityName"

            val intent = Intent()
            intent.putExtra("userName",name)
            intent.putExtra("dateTime",dateTime)
            // The explicit package and class pick exactly one component, so no chooser appears.
            intent.setClassName(packageNameHealthLog,className)

            try{
                context.startActivity(intent)

            }catch (e:SecurityException){
                // This is the same store fallback as the not-installed branch, used when the
                // target activity refuses the start.
                val uri = Uri.parse("market://details?id=$packageNameHealthLog")
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))

            }
        }else{
            val uri = Uri.parse("market://details?id=$packageNameHealthLog")
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))

        }
    }

    // 健康ログがインストール済か否か
    private fun existsHealthLog(context: Context):Boolean{
        return try{
            context.packageManager.getLaunchIntentForPackage(packageNameHealthLog) != null
        }catch (e:NullPointerException){
            false
        }
    }

    // Extension
    companion object{
        // 画像回転
        fun Bitmap.rotate(degrees: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(degrees)
            // The filter flag smooths the result, and for angles other than multiples of 90 the
            // new bitmap grows to the rotated bounding box.
            return Bitmap.createBitmap(
                this, 0, 0, width, height, matrix, true
            )
        }
    }

}

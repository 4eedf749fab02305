/*
 * Drives the app under Robolectric the way a user does and stands in for the other apps a phone
 * would have. App starts MainActivity, runs the main looper, picks drawer items, reads database
 * tables through DatabaseManager, adds photo rows and answers the document picker. PhotoProvider
 * serves the pictures those rows point to: add writes a JPEG into the cache directory and returns
 * its content Uri, and register installs the provider under AUTHORITY so such a Uri can be read.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.widget.GridView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.navigation.NavigationView
import com.obvenia.uchida001tmhr.mealrec.ui.home.HomeFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch

/** The app as its users start it, and what the tests give it in place of a phone's other apps. */
object App {
    val context get() = RuntimeEnvironment.getApplication()
    /**
     * Each read builds a new DatabaseManager.
     */
    val db get() = DatabaseManager(context)

    /** Starts MainActivity as the launcher does; the storage permission is granted unless told. */
    fun start(intent: Intent? = null, grantStorage: Boolean = true): MainActivity {
        if (grantStorage) shadowOf(context).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        // setup takes the activity through create, start, resume and visible; idling then runs the
        // work it posted.
        return controller.setup().get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for work on other threads (thumbnails, photos) to reach the main thread. */
    fun waitUntil(condition: () -> Boolean) {
        // Ten seconds; once they pass, check throws IllegalStateException with the message timed
        // out.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Sleeping gives the other threads time; idling runs what they posted to the main
            // thread.
            Thread.sleep(10)
            idle()
        }
    }

    /** Picks a drawer item, as the user does. */
    fun open(activity: MainActivity, itemId: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
        idle()
    }

    fun screen(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The nav host's first child fragment is the screen shown.
        return host.childFragmentManager.fragments.first()
    }

    /** Installs another app with a launcher activity named MainActivity. */
    fun install(packageName: String) {
        val component = ComponentName(packageName, "$packageName.MainActivity")
        val packageManager = shadowOf(context.packageManager)
        // Registers the activity and a MAIN and LAUNCHER filter, so launcher queries find the
        // package.
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
    }

    /**
     * Reads one column of every row as strings and closes the cursor; a null cell ends the list
     * there, as generateSequence stops at its first null.
     */
    fun rows(cursor: Cursor, column: String): List<String> = cursor.use {
        generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow(column)) else null }.toList()
    }

    fun userNames() = rows(db.queryDatabase_UsersDatabase(), "user")

    /**
     * single throws unless exactly one user has this name.
     */
    fun userId(name: String) = rows(db.queryDatabase_UsersDatabase(name), "_id").single().toLong()

    fun currentUserId() = rows(db.queryDatabase_CurrentUserDatabase(), "user").first().toLong()

    fun purchased() = rows(db.queryDatabase_PurchaseDatabase(), "purchased").map { it.toLong() }

    fun photoRows(userName: String = "User"): List<ContentValues> =
        db.queryDatabase_PhotoDatabase(userId(userName)).use { cursor ->
            generateSequence {
                if (cursor.moveToNext()) ContentValues().apply {
                    for (i in 0 until cursor.columnCount) put(cursor.getColumnName(i), cursor.getString(i))
                } else null
            }.toList()
        }

    /** A photo row of the user's, its picture served by PhotoProvider; time "HH:mm:ss.SSS". */
    fun addPhoto(userName: String, date: String, time: String, category: Int = 0, name: String = "$date $time") =
        db.insertDatabase_PhotoDatabase(userId(userName), date, time, category, PhotoProvider.add(name).toString(), 0f, 0f, "")

    val grid get() = HomeFragment.gImageList

    fun gridView(activity: Activity): GridView = activity.findViewById(R.id.gridViewPhoto)

    /** Taps the grid's folder cell and answers the document picker with these pictures. */
    fun pick(activity: MainActivity, vararg uris: Uri) {
        val gridView = gridView(activity)
        // Position 1 is the folder cell; a fresh view is built for it and its photo view clicked.
        gridView.adapter.getView(1, null, gridView).findViewById<android.view.View>(R.id.photo).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val data = Intent()
        // One picture comes back as data, several as clip data with the first picture as its first
        // item.
        if (uris.size == 1) data.data = uris[0]
        else data.clipData = android.content.ClipData.newRawUri(null, uris[0]).apply {
            uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) }
        }
        // Delivers RESULT_OK to the request the click started.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        idle()
    }
}

/**
 * Serves pictures as a document provider does: a row with last_modified, and the file itself.
 * Pictures are JPEG files, left half red and right half blue, with EXIF date and orientation when
 * given.
 */
class PhotoProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "test.mealrec.photos"
        /**
         * Maps each picture name to its last_modified value, shared by every provider instance.
         */
        private val lastModified = HashMap<String, Long>()

        /** While set, pictures are served only once it is counted down, as from a slow disk. */
        @Volatile var hold: CountDownLatch? = null

        fun register() = Robolectric.setupContentProvider(PhotoProvider::class.java, AUTHORITY)

        fun add(
            name: String, width: Int = 40, height: Int = 30, exifDate: String? = null,
            orientation: Int? = null, modified: Long = 0L
        ): Uri {
            // The file lives in the cache directory under the Uri-encoded name.
            val file = file(name)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.BLUE)
            // Blue first, then the left half red: with the default width 40, red covers x from 0
            // to 20.
            canvas.drawRect(0f, 0f, width / 2f, height.toFloat(), Paint().apply { color = Color.RED })
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            // EXIF tags are written only when given; saveAttributes rewrites the file with them.
            if (exifDate != null || orientation != null) ExifInterface(file).apply {
                exifDate?.let { setAttribute(ExifInterface.TAG_DATETIME, it) }
                orientation?.let { setAttribute(ExifInterface.TAG_ORIENTATION, it.toString()) }
                saveAttributes()
            }
            lastModified[name] = modified
            // Encoding keeps a name with slashes or spaces in one path segment; lastPathSegment
            // decodes it and file encodes it again, so query and openFile reach the same file.
            return Uri.parse("content://$AUTHORITY/${Uri.encode(name)}")
        }

        private fun file(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, Uri.encode(name))
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val name = uri.lastPathSegment!!
        val cursor = MatrixCursor(arrayOf("_display_name", "last_modified"))
        // An unknown name gives an empty cursor; a name with no recorded time gives a null
        // last_modified.
        if (file(name).exists()) cursor.addRow(arrayOf(name, lastModified[name]))
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Blocks the reading thread until the latch reaches zero.
        hold?.await()
        return ParcelFileDescriptor.open(file(uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Writes are not supported: insert answers null, and update and delete change no row.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

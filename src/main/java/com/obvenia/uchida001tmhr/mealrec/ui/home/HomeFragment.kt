/*
 * Lists the current user's meal photos in a grid grouped by day, with camera and folder tiles for
 * adding photos and a search box that filters by year, month, day or memo text. onCreateView
 * registers the result launchers, fixes the current user, builds the meal-time categories from
 * that user's settings and checks storage permission. Loading then runs through
 * displayPhotosWithSearchText into displayPhotos, which rebuilds the shared gImageList from the
 * database, sorts it and inserts tile and separator entries before binding GridAdapter. Companion
 * fields hold the context, activity, views and categories, so the companion helpers only work
 * after onCreateView.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView.OnItemClickListener
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.android.billingclient.api.Purchase
import com.obvenia.uchida001tmhr.billinglibrary.PurchaseService
import com.obvenia.uchida001tmhr.mealrec.BillingActivity
import com.obvenia.uchida001tmhr.mealrec.DataCenter
import com.obvenia.uchida001tmhr.mealrec.DatabaseManager
import com.obvenia.uchida001tmhr.mealrec.MainActivity
import com.obvenia.uchida001tmhr.mealrec.R
import com.obvenia.uchida001tmhr.mealrec.ui.users.UsersFragment

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Most state lives in the companion so the nested dialog, the purchase callbacks and the static
 * helpers can reach it. The suppression covers onCreateView, where an inner currentUser shadows
 * the outer user name.
 */
@Suppress("NAME_SHADOWING")
class HomeFragment : Fragment() {

    // growable array as data source for GridView
    companion object {
        /**
         * Backing list for the grid, with one entry per cell in grid order: the two leading tiles,
         * blank padding cells, day separators and photos. displayPhotos clears and refills it,
         * GridAdapter reads it directly, and updateSinglePhoto, getDbPosition and the click
         * listener index it by grid position.
         */
        val gImageList: MutableList<ImageList> = ArrayList()
        /**
         * Six meal categories in the order breakfast, morning snack, lunch, afternoon snack,
         * dinner, supper, filled by initCategoryList. Both getCategory overloads fall back to the
         * last entry, so they need this list to be non-empty, which holds only once a settings row
         * has been found.
         */
        private val categoryList = ArrayList<Category>()
        /**
         * Grid width assumed when padding each day so that its separator starts a new row; see
         * insertSeparatorToImageList.
         */
        var columnNumber = 3
        /**
         * Assigned in displayPhotos, so updateSinglePhoto must not run before the first load.
         */
        private lateinit var gridView: GridView
        /**
         * Name shown in the toolbar title by onResume; set in onCreateView.
         */
        var strCurrentUser: String = ""
        private lateinit var thisView: View
        /**
         * The three launchers are registered in onCreateView and used from the permission dialog
         * and the grid tiles.
         */
        lateinit var requestPermission: ActivityResultLauncher<Array<String>>
        lateinit var launcherPicker: ActivityResultLauncher<Intent>
        lateinit var launcherCamera: ActivityResultLauncher<Intent>
        private lateinit var root: View
        /**
         * Captured in onCreateView; initCategoryList, PermissionDialogFragment and the purchase
         * callbacks read these, so they need onCreateView to have run.
         */
        private lateinit var thisContext: Context
        private lateinit var thisActivity: FragmentActivity
        /**
         * Picks the category whose time-of-day range holds the timestamp. Times are compared as
         * fixed-width HH:mm:ss.SSS strings, so text order equals clock order, and the first match
         * in list order wins. Supper's start is later than its end, so it never passes the test
         * and is reached only through the fallback to the last entry. Example: breakfast 07:00,
         * morning snack 10:00 and supper 21:00 give breakfast 07:00:00.000 to 09:59:59.999, so
         * 08:30 is breakfast, while 02:00 and 22:00 match nothing and return supper.
         */
        fun getCategory(dateArg: Long): Category {
            val dateInDate = Date()
            dateInDate.time = dateArg
            val strHourEachDay =
                SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(dateInDate)
            for (category in categoryList) {
                if (category.startTime <= strHourEachDay && strHourEachDay <= category.endTime) {
                    return category
                }
            }
            return categoryList[categoryList.size - 1]
        }
        /**
         * Looks up a stored category code. An unknown code, CATEGORY_NONE included, returns the
         * last entry, so callers check for CATEGORY_NONE first and use the time-based overload
         * instead.
         */
        fun getCategory(categoryArg: Int): Category {
            for (category in categoryList) {
                if (category.category == categoryArg) {
                    return category
                }
            }
            return categoryList[categoryList.size - 1]
        }
        /**
         * Cell kinds for ImageList.kind. GridAdapter binds each kind differently, and only
         * KIND_PICTURE_NORMAL_PHOTO cells open the photo viewer.
         */
        private const val KIND_PICTURE_NORMAL_PHOTO = 0
        private const val KIND_PICTURE_CAMERA = 1 // カメラアイコン
        private const val KIND_PICTURE_FOLDER = 2 // フォルダアイコン
        private const val KIND_PICTURE_BIG_DATE = 3 // 日付
        private const val KIND_PICTURE_BLANK = 4 // 空白1セル
        /**
         * A stored category of 0 means none was chosen, so labels and display dates fall back to
         * the time-based getCategory.
         */
        const val CATEGORY_NONE = 0
        private const val CATEGORY_BREAKFAST = 1
        private const val CATEGORY_SNACK_MORNING = 2
        private const val CATEGORY_LUNCH = 3
        private const val CATEGORY_SNACK_AFTERNOON = 4
        private const val CATEGORY_DINNER = 5
        const val CATEGORY_SUPPER = 6
        /**
         * Rebuilds categoryList from the current user's settings. The current-user table gives the
         * user id (0 when it is empty), and that user's settings row gives six start times as
         * HH:mm. Each category ends 1 ms before the next one starts, and supper ends 1 ms before
         * the following day's breakfast. Without a settings row the list keeps its previous
         * contents. The ranges are disjoint only when the start times ascend; otherwise list order
         * in getCategory decides.
         */
        fun initCategoryList(resources: Resources) {
            val sqlManager = DatabaseManager(thisContext)
            val currentUser: Long
            run {
                val cursorCurrentUser = sqlManager.queryDatabase_CurrentUserDatabase()
                currentUser =
                    if (cursorCurrentUser.moveToFirst()) cursorCurrentUser.getLong(
                        cursorCurrentUser.getColumnIndexOrThrow("user")
                    ) else 0
                cursorCurrentUser.close()
            }
            val cursorSetting = sqlManager.queryDatabase_SettingDatabase(currentUser)
            if (cursorSetting.moveToFirst()) {
                val timeBreakfast = cursorSetting.getString(cursorSetting.getColumnIndexOrThrow("breakfast"))
                val timeSnackMorning = cursorSetting.getString(cursorSetting.getColumnIndexOrThrow("snack_morning"))
                val timeLunch = cursorSetting.getString(cursorSetting.getColumnIndexOrThrow("lunch"))
                val timeSnackAfternoon = cursorSetting.getString(cursorSetting.getColumnIndexOrThrow("snack_afternoon"))
                val timeDinner = cursorSetting.getString(cursorSetting.getColumnIndexOrThrow("dinner"))
                val timeSupper = cursorSetting.getString(cursorSetting.getColumnIndexOrThrow("supper"))
                // Appending :00.000 lets one HH:mm:ss.SSS pattern parse every start time. Only the
                // time of day matters afterwards, and a value that does not parse throws
                // ParseException.
                val inputTimeBreakfast =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("$timeBreakfast:00.000")!!
                val inputTimeSnackMorning =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("$timeSnackMorning:00.000")!!
                val inputTimeLunch =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("$timeLunch:00.000")!!
                val inputTimeSnackAfternoon =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("$timeSnackAfternoon:00.000")!!
                val inputTimeDinner =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("$timeDinner:00.000")!!
                val inputTimeSupper =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("$timeSupper:00.000")!!
                val endTimeBreakfast = Date()
                // Example: a morning snack at 10:00 gives a breakfast end of 09:59:59.999 after
                // formatting.
                endTimeBreakfast.time = inputTimeSnackMorning.time - 1L
                val endTimeSnackMorning = Date()
                endTimeSnackMorning.time = inputTimeLunch.time - 1L
                val endTimeLunch = Date()
                endTimeLunch.time = inputTimeSnackAfternoon.time - 1L
                val endTimeSnackAfternoon = Date()
                endTimeSnackAfternoon.time = inputTimeDinner.time - 1L
                val endTimeDinner = Date()
                endTimeDinner.time = inputTimeSupper.time - 1L
                val endTimeSupper = Date()
                // Supper runs past midnight up to the next breakfast. Adding one day (86,400,000
                // ms), subtracting 1 ms and formatting keeps only the time, so breakfast at 07:00
                // gives a supper end of 06:59:59.999.
                endTimeSupper.time = inputTimeBreakfast.time + 24 * 3600 * 1000 - 1L
                val strEndTimeBreakfast =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(endTimeBreakfast)
                val strEndTimeSnackMorning =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(endTimeSnackMorning)
                val strEndTimeLunch =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(endTimeLunch)
                val strEndTimeSnackAfternoon =
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(endTimeSnackAfternoon)
                val strEndTimeDinner = SimpleDateFormat(
                    "HH:mm:ss.SSS",
                    Locale.getDefault()
                ).format(endTimeDinner)
                val strEndTimeSupper = SimpleDateFormat(
                    "HH:mm:ss.SSS",
                    Locale.getDefault()
                ).format(endTimeSupper)
                // The list is cleared only after all six times have parsed, so a failed parse
                // leaves the old categories in place. Entries go in clock order because
                // getCategory relies on list order and on supper being last.
                categoryList.clear()
                run {
                    val setting = Category()
                    setting.category =
                        CATEGORY_BREAKFAST
                    setting.strCategory = resources.getString(R.string.category_breakfast)
                    setting.startTime = "$timeBreakfast:00.000"
                    setting.endTime = strEndTimeBreakfast
                    categoryList.add(setting)
                }
                run {
                    val setting = Category()
                    setting.category =
                        CATEGORY_SNACK_MORNING
                    setting.strCategory =
                        resources.getString(R.string.category_snack_morning)
                    setting.startTime = "$timeSnackMorning:00.000"
                    setting.endTime = strEndTimeSnackMorning
                    categoryList.add(setting)
                }
                run {
                    val setting = Category()
                    setting.category =
                        CATEGORY_LUNCH
                    setting.strCategory = resources.getString(R.string.category_lunch)
                    setting.startTime = "$timeLunch:00.000"
                    setting.endTime = strEndTimeLunch
                    categoryList.add(setting)
                }
                run {
                    val setting = Category()
                    setting.category =
                        CATEGORY_SNACK_AFTERNOON
                    setting.strCategory =
                        resources.getString(R.string.category_snack_afternoon)
                    setting.startTime = "$timeSnackAfternoon:00.000"
                    setting.endTime =
                        strEndTimeSnackAfternoon
                    categoryList.add(setting)
                }
                run {
                    val setting = Category()
                    setting.category =
                        CATEGORY_DINNER
                    setting.strCategory = resources.getString(R.string.category_dinner)
                    setting.startTime = "$timeDinner:00.000"
                    setting.endTime = strEndTimeDinner
                    categoryList.add(setting)
                }
                run {
                    val setting = Category()
                    setting.category =
                        CATEGORY_SUPPER
                    setting.strCategory = resources.getString(R.string.category_supper)
                    setting.startTime = "$timeSupper:00.000"
                    setting.endTime = strEndTimeSupper
                    categoryList.add(setting)
                }
            }
            cursorSetting.close()
        }

        /**
         * Changes the in-memory category of one grid entry and redraws its cell. The entry is
         * found by database id; with no match the index reaches gImageList.size and the indexing
         * throws. getChildAt counts only attached child views, but GridAdapter ignores that
         * argument and rebinds the entry's own cached view, which refreshes its labels.
         */
        fun updateSinglePhoto(pictureId: Long, mealCategory: Int) {
            var index = 0
            for (item in gImageList) {
                if (item.databaseId == pictureId) break
                index++
            }
            gImageList[index].category =
                mealCategory
            val view = gridView.getChildAt(index)
            gridView.adapter.getView(index, view, gridView)
        }

        /**
         * Returns the day, as yyyy/MM/dd, under which a photo is shown. The category is the stored
         * one or, when none is stored, the one for the photo's time. A supper photo taken between
         * midnight and supper's end belongs to the previous evening: with breakfast at 07:00, a
         * supper photo at 01:30 is shown on the day before, while one at 22:00 keeps its own date.
         */
        fun getDateInStringFromSingleImageList(imageList: ImageList): String {
            val category = if (imageList.category == CATEGORY_NONE)
                getCategory(imageList.date)
            else
                getCategory(imageList.category)

            val timeData = SimpleDateFormat(
                "HH:mm:ss.SSS",
                Locale.getDefault()
            ).format(imageList.date)
            var dateData = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(imageList.date)

            if (category.category == CATEGORY_SUPPER) {
                if ("00:00:00.000" <= timeData && timeData <= category.endTime) {
                    val date = Date()
                    // A fixed 24-hour step back; the result is only formatted as a date.
                    date.time = imageList.date - 24 * 3600 * 1000
                    dateData = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
                }
            }
            return dateData
        }
    }

    /**
     * URI handed to the camera app; storeFilename holds the same file so the camera callback can
     * scan it.
     */
    private lateinit var takenPhotoUri: Uri
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var storeFilename: File
    private var searchText = ""
    /**
     * Target width and height in pixels for grid thumbnails.
     */
    private val thumbnailSize = 512
    /**
     * One grid cell. For photos, databaseId, date (epoch ms from the stored date and time), stored
     * category, URI and both rotations come from the photo row. Tiles and separators keep
     * databaseId 0, which the click listener uses to skip them. convertView caches the cell's
     * inflated view, so each entry is always drawn into its own view.
     */
    class ImageList() {
        var kind = 0
        var databaseId: Long = 0
        var date: Long = 0
        var category = 0
        var bmpUri: Uri? = null
        var convertView: View? = null
        var rotate = 0f
        var rotate_thumbnail = 0f
    }
    /**
     * Holds the four views of one grid_item cell; GridAdapter fills it on each bind and stores it
     * as the view tag.
     */
    class OneGrid {
        lateinit var photo: ImageView
        lateinit var date: TextView
        lateinit var bigDate: TextView
        lateinit var category: TextView
    }

    /**
     * A meal category: code, display label and an inclusive time range as HH:mm:ss.SSS strings,
     * compared as text by getCategory.
     */
    class Category {
        var category = 0
        var strCategory: String = ""
        var startTime: String = ""
        var endTime: String = ""
    }

    /**
     * Explains the storage permission request. Yes launches requestPermission, whose callback
     * loads the photos or finishes the activity, and No finishes the activity directly. The dialog
     * is built with the companion thisContext, so the fragment's onCreateView must already have
     * run.
     */
    class PermissionDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(thisContext)
            builder.setMessage(resources.getString(R.string.permission_message))
                .setPositiveButton(resources.getString(R.string.permission_yes)) { dialog, id ->
                    requestPermission.launch(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    )
                }
                .setNegativeButton(resources.getString(R.string.permission_no)) { dialog, id ->
                    thisActivity.finish()
                }
            return builder.create()
        }
    }

    /**
     * Binds gImageList to the grid. getItem and getItemId return placeholders, so clicks are
     * resolved through gImageList by position. getView ignores the recycled convertView argument:
     * each entry inflates its own view once and keeps it, so a reused view never shows another
     * entry's content, at the cost of one view per entry.
     */
    inner class GridAdapter(c: Context, iList: List<ImageList>) : BaseAdapter() {
        private val inflater: LayoutInflater =
            c.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var mImageList: List<ImageList>
        val mContext: Context
        override fun getCount(): Int {
            return mImageList.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            if (mImageList[position].convertView == null) {
                view = inflater.inflate(R.layout.grid_item, parent, false)
                mImageList[position].convertView = view
            } else {
                view = mImageList[position].convertView!!
            }
            val grid = OneGrid()
            with(grid) {
                photo = view.findViewById(R.id.photo)
                date = view.findViewById(R.id.date)
                bigDate = view.findViewById(R.id.bigDate)
                category = view.findViewById(R.id.category)
            }
            view.tag = grid
            lateinit var bitmap: Bitmap
            when (mImageList[position].kind) {
                KIND_PICTURE_NORMAL_PHOTO -> {
                    // サムネイルはバックグラウンドで読み込む
                    // The entry is taken here, since the list may be rebuilt before the decode runs.
                    val image = mImageList[position]
                    // The full image is read on the IO dispatcher and the thumbnail is set on
                    // Main, since views may only be touched on the UI thread. A null URI or a
                    // failed read leaves converter null, so nothing is set.
                    CoroutineScope(Dispatchers.IO).launch {
                        val photo = image.bmpUri?.let { runCatching { MediaStore.Images.Media.getBitmap(thisContext.contentResolver, it) }.getOrNull() }
                        val converter = photo?.let { SharedCircleConverter(it, thumbnailSize.toFloat()) }

                        converter?.getOriginal()

                        // The photo row's thumbnail rotation is passed to both the scaling and the
                        // cropping step, which work at thumbnailSize.
                        val rotation = image.rotate_thumbnail

                        converter?.getScaled(thumbnailSize, thumbnailSize, true, rotation)
                        val croppedBitmap = converter?.getCropped(rotation)

                        converter?.getRounded()
                        converter?.getOuterRounded()

                        // Only the cropped result is displayed.
                        if (croppedBitmap != null) {
                            bitmap = croppedBitmap
                            withContext(Dispatchers.Main) {
                                grid.photo.setImageBitmap(bitmap)
                            }
                        }
                    }
                    // The label uses the stored category when one is set, otherwise the one for
                    // the photo's time of day.
                    grid.category.text = if (mImageList[position].category == CATEGORY_NONE) getCategory(mImageList[position].date).strCategory else getCategory(mImageList[position].category).strCategory
                    // The date label is the displayed day, so an after-midnight supper shows the
                    // previous date.
                    grid.date.text = getDateInStringFromSingleImageList(mImageList[position])
                }
                KIND_PICTURE_BLANK -> {
                    // Padding cells only clear the big date text.
                    grid.bigDate.text = ""
                }
                KIND_PICTURE_BIG_DATE -> {
                    // Separator label: the day's date with a line break after the year, moved back
                    // a day for after-midnight supper times.
                    grid.bigDate.text = dateToString(mImageList[position].date,separator = true)
                }
                KIND_PICTURE_FOLDER -> {
                    // Padding of 70 px on each side shrinks the icon inside the cell.
                    grid.photo.setPadding(70, 70, 70, 70)
                    bitmap =
                        AppCompatResources.getDrawable(mContext, R.drawable.ic_folder)!!.toBitmap()
                    grid.photo.setImageBitmap(bitmap)
                    // ACTION_OPEN_DOCUMENT with multiple selection lets the picker return several
                    // images and allows takePersistableUriPermission in the launcherPicker
                    // callback.
                    grid.photo.setOnClickListener {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_OPEN_DOCUMENT
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        val chooserIntent = Intent.createChooser(intent, null)
                        launcherPicker.launch(chooserIntent)
                    }
                }
                KIND_PICTURE_CAMERA -> {
                    grid.photo.setPadding(70, 70, 70, 70)
                    bitmap =
                        AppCompatResources.getDrawable(mContext, R.drawable.ic_camera)!!.toBitmap()
                    grid.photo.setImageBitmap(bitmap)
                    // Starts the camera; the result arrives in launcherCamera.
                    grid.photo.setOnClickListener { dispatchTakePictureIntent() }
                }
            }
            return view
        }

        /**
         * The adapter keeps the list it is given, which in displayPhotos is gImageList itself, so
         * changes to gImageList show on the next bind.
         */
        init {
            mContext = c
            mImageList = iList
        }
    }

    /**
     * Sets up the screen, and the order matters. Companion references are set first because
     * everything after reads them. The launchers are registered while the fragment is still being
     * created, before it starts. The user is fixed before initCategoryList reads that user's
     * settings, and the categories exist before sendPermission may start loading photos.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        homeViewModel =
            ViewModelProvider(this)[HomeViewModel::class.java]
        root = inflater.inflate(
            R.layout.fragment_home,
            container,
            false
        )
        // The observer does nothing; it only subscribes the view to homeViewModel.text.
        homeViewModel.text.observe(
            viewLifecycleOwner
        ) { s -> }
        thisContext = requireContext()
        thisActivity = requireActivity()
        thisView = root
        // Runs after the system permission dialog started from PermissionDialogFragment. When
        // every requested permission is granted, the unfiltered grid loads; any refusal finishes
        // the activity.
        requestPermission = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            // 権限許可の状態を確認する
            var everyResultTrue = true
            for (permission in permissions.entries) {
                // Once a denial is seen the flag stays false; an empty result map leaves it true.
                if (!everyResultTrue || !permission.value) {
                    everyResultTrue = false
                }
            }
            if (everyResultTrue) {
                // 権限付与された場合の処理
                displayPhotosWithSearchText("", ::displayPhotos)
            } else {
                // 権限付与されなかった場合の処理
                thisActivity.finish()
            }
        }
        // Handles images chosen in the document picker. The user's picker_rotation setting (0
        // without a settings row) is stored as the extra rotation of every picked image. A single
        // choice arrives in data and several arrive in clipData. Each URI gets a persistable read
        // and write grant so it still opens after a restart, and is then stored unless it is
        // already present. Afterwards the grid reloads unfiltered.
        launcherPicker =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val sqlManager =
                        DatabaseManager(thisContext)
                    val currentUser: Long
                    run {
                        val cursorCurrentUser = sqlManager.queryDatabase_CurrentUserDatabase()
                        currentUser =
                            if (cursorCurrentUser.moveToFirst()) cursorCurrentUser.getLong(
                                cursorCurrentUser.getColumnIndexOrThrow("user")
                            ) else 0
                        cursorCurrentUser.close()
                    }
                    var rotates = 0f
                    val cursorSetting = sqlManager.queryDatabase_SettingDatabase(currentUser)
                    if (cursorSetting.moveToFirst()) {
                        rotates =
                            cursorSetting.getFloat(cursorSetting.getColumnIndexOrThrow("picker_rotation"))
                    }
                    cursorSetting.close()
                    val data = result.data
                    data?.let {
                        if (it.data != null) {
                            //シングルモード（ストアにアクセス）
                            it.data!!.let { uri ->
                                thisContext.contentResolver.takePersistableUriPermission(
                                    uri,
                                    (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                            or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                )
                                // 画像データ保存処理
                                storeDatabaseSingle(uri, rotates,"")
                            }
                        } else if (it.clipData != null) {
                            //マルチ―モード（ストアにアクセス）
                            it.clipData?.let { clipData ->
                                for (i in 0 until clipData.itemCount) {
                                    val uri = clipData.getItemAt(i).uri
                                    // 権限付与する
                                    thisContext.contentResolver.takePersistableUriPermission(
                                        uri,
                                        (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                    )
                                    storeDatabaseSingle(uri, rotates,"")
                                }
                            }
                        }
                    }

                    displayPhotosWithSearchText("", ::displayPhotos)

                }
            }
        // Handles the camera result. Only RESULT_OK with a target file prepared by
        // dispatchTakePictureIntent leads to scanMedia, which registers and stores the new photo;
        // a cancelled shot also shows the failure toast.
        launcherCamera =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK && this::storeFilename.isInitialized) {
                    scanMedia(thisContext, storeFilename)
                } else {
                    Toast.makeText(
                        thisContext,
                        R.string.warning_failed_to_photo_data,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        // Runs the purchase check first; its result arrives later through the purchase service
        // callbacks.
        checkIllegalMultiUser()
        val sqlManager = DatabaseManager(thisContext)
        val dataCenter = DataCenter()
        // A name passed through DataCenter.intentName takes priority over the stored current user.
        val currentUser = run {
            if (DataCenter.intentName == null) {
                dataCenter.getCurrentUserInString(thisContext)
            } else DataCenter.intentName!!
        }
        run {
            strCurrentUser = currentUser
            // When the name belongs to a known user, that user's id becomes the stored current
            // user and the name is shown. Otherwise the stored current user is kept, and if that
            // id is found its name replaces the title name; if not, the unmatched name stays in
            // the title.
            val cursorInquiredUser = sqlManager.queryDatabase_UsersDatabase(currentUser)
            if (cursorInquiredUser.moveToFirst()) {
                val inquiredUser: Long =
                    cursorInquiredUser.getLong(cursorInquiredUser.getColumnIndexOrThrow("_id"))
                sqlManager.replaceDatabase_CurrentUserDatabase(inquiredUser)
            } else {
                val cursorCurrentUser = sqlManager.queryDatabase_CurrentUserDatabase()
                val currentUser: Long =
                    if (cursorCurrentUser.moveToFirst()) cursorCurrentUser.getLong(
                        cursorCurrentUser.getColumnIndexOrThrow("user")
                    ) else 0
                cursorCurrentUser.close()
                val cursorLoadCurrentUser = sqlManager.queryDatabase_UsersDatabase(currentUser)
                if (cursorLoadCurrentUser.moveToFirst()) {
                    strCurrentUser = cursorLoadCurrentUser.getString(
                        cursorLoadCurrentUser.getColumnIndexOrThrow("user")
                    )
                }
                cursorLoadCurrentUser.close()
            }
            cursorInquiredUser.close()
        }
        // Categories must exist before any photo is shown, since labels, sorting and separators
        // all call getCategory.
        initCategoryList(resources)
        sendPermission()

        //検索欄の展開
        val searchViewHome: SearchView = thisView.findViewById(R.id.searchViewHome)
        searchViewHome.clearFocus()
        // Submitting remembers the text so sendPermission can reapply it, then reloads the grid
        // with it. Returning false keeps the SearchView's default submit handling.
        searchViewHome.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(searchString: String?): Boolean {
                if (searchString != null) {
                    searchText = searchString
                    displayPhotosWithSearchText(searchString, ::displayPhotos)
                } else {
                    searchText = ""
                }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A cleared or empty query reloads all photos and forgets the calendar's date, so
                // that date is not applied again when the view is next created. Focus is dropped
                // 100 ms later so the keyboard closes after the clear is handled.
                if (newText == null || newText.isEmpty()) {
                    //クリアボタンが押されたか、空文字列を入力した場合
                    searchText = ""
                    displayPhotosWithSearchText("", ::displayPhotos)
                    DataCenter.intentDate = null

                    // Delay hiding keyboard
                    searchViewHome.postDelayed({searchViewHome.clearFocus()},100)
                }
                return false
            }
        })
        //カレンダー画面から検索文字列を受け取り、検索を行う
        DataCenter.intentDate.let {
            if (it != null && !it.isEmpty()){
                searchText = it
                searchViewHome.setQuery(it, true)
            } else {
                searchText = ""
            }
        }
        return root
    }

    /**
     * On each resume, puts the current user's name in angle brackets after the screen title.
     */
    override fun onResume() {
        super.onResume()

        val toolbar: Toolbar = thisActivity.findViewById(R.id.toolbar)
        toolbar.title =
            thisContext.getString(R.string.title_home) + " <" + strCurrentUser + ">"
    }

    /**
     * Shows PermissionDialogFragment when either storage permission is missing, and its request
     * callback then does the first load. With both permissions granted, the grid loads at once
     * with the remembered search text, so a recreated view keeps its filter.
     */
    private fun sendPermission() {
        // 権限の確認
        if (ContextCompat.checkSelfPermission(
                thisContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(
                thisContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED
        ) {
            //フラグメントを立ち上げ、ポップアップメッセージを出す
            val myDialogFragment =
                PermissionDialogFragment()
            myDialogFragment.show(thisActivity.supportFragmentManager, "")
        } else {
            if (searchText.isEmpty()){
                displayPhotosWithSearchText("", ::displayPhotos)
            } else {
                displayPhotosWithSearchText(searchText, ::displayPhotos)
            }

        }
    }

    /**
     * Adds one picked or captured image to the photo table for the current user. The capture time
     * comes from the EXIF DateTime tag (yyyy:MM:dd HH:mm:ss); when that is missing or does not
     * parse, getFileDate supplies the file's last-modified time. The EXIF orientation becomes
     * exifDevice in degrees and is stored next to the caller's extra rotation. The category is the
     * one for the capture time. A URI already stored for this user is skipped, so picking the same
     * image twice adds one row.
     */
    private fun storeDatabaseSingle(photoUri: Uri, rotate: Float, list_memo: String) {
        val strDate: String
        val strTime: String
        var photoTime: Long = 0
        // 取得したデータを順次読み出すためにCursorを使う
        val cursor = thisContext.contentResolver.query(
            photoUri,
            null,
            null,
            null,
            null
        )
        var exifDevice = 0f
        // The resolver must return a cursor. With no rows, photoTime stays 0 and the image is
        // stored at the epoch date; each row rereads the same URI.
        if (cursor!!.moveToFirst()) {
            do {
                val inputStream =
                    thisContext.contentResolver.openInputStream(photoUri)
                val prop = ExifInterface(inputStream!!)
                val dateTime: String? = prop.getAttribute(ExifInterface.TAG_DATETIME)
                val value = prop.getAttribute(ExifInterface.TAG_ORIENTATION)
                if (value != null) {
                    // Only the three rotation values map to degrees. Any other orientation, flips
                    // included, stores 0, and a missing tag keeps the value it had.
                    when (value.toInt()) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> {
                            exifDevice = 90f
                        }
                        ExifInterface.ORIENTATION_ROTATE_180 -> {
                            exifDevice = 180f
                        }
                        ExifInterface.ORIENTATION_ROTATE_270 -> {
                            exifDevice = 270f
                        }
                        else -> {
                            exifDevice = 0f
                        }
                    }
                }
                inputStream.close()
                if (dateTime != null) {
                    try {
                        val dateTakenDate = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault()).parse(dateTime)
                        // parse throws on unreadable text instead of returning null, so the catch
                        // below is the usual fallback path.
                        photoTime = if (dateTakenDate != null) dateTakenDate.time
                        else getFileDate(photoUri)
                    } catch (e: ParseException) {
                        photoTime = getFileDate(photoUri)
                    }
                } else photoTime = getFileDate(photoUri)
            } while (cursor.moveToNext())
        }
        cursor.close()
        val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val timeFormat = SimpleDateFormat(
            "HH:mm:ss.SSS",
            Locale.getDefault()
        )
        val date = Date()
        date.time = photoTime
        // Stored as separate yyyy/MM/dd and HH:mm:ss.SSS strings, the format displayPhotos reads
        // back.
        strDate = dateFormat.format(date)
        strTime = timeFormat.format(date)
        val sqlManager = DatabaseManager(thisContext)
        val currentUser: Long
        run {
            val cursorCurrentUser = sqlManager.queryDatabase_CurrentUserDatabase()
            currentUser =
                if (cursorCurrentUser.moveToFirst()) {
                    cursorCurrentUser.getLong(
                        cursorCurrentUser.getColumnIndexOrThrow("user")
                    )
                }
                else 0
            cursorCurrentUser.close()
        }
        // Looking up by URI string keeps one row per user and URI.
        val cursor2 = sqlManager.queryDatabase_PhotoDatabase_ByUri(currentUser, photoUri.toString())
        if (!cursor2.moveToFirst()) {
            sqlManager.insertDatabase_PhotoDatabase(
                currentUser,
                strDate,
                strTime,
                getCategory(photoTime).category,
                photoUri.toString(),
                exifDevice,
                rotate,
                list_memo
            )
        }
        cursor2.close()
    }

    /**
     * Adds the captured file to the media store. The completion callback receives its content URI,
     * which is stored with no extra rotation, and the unfiltered reload is then launched on the
     * main dispatcher because it rebuilds views.
     */
    private fun scanMedia(context: Context, photo: File) {
        MediaScannerConnection.scanFile(
            context,
            arrayOf(photo.absolutePath),
            null
        ) { path, uri ->
            storeDatabaseSingle(uri, 0f, "")
            CoroutineScope(Dispatchers.Main).launch {
                // 画面に反映
                displayPhotos(thisContext, "","")
            }
        }
    }

    /**
     * Converts a grid position into the photo's index in the pictureIds array built by the click
     * listener. It subtracts the separator and padding cells at or before the position, and the
     * two leading tiles. Example: for a grid of camera, folder, blank, date, photo, position 4 has
     * 2 such cells, so the result is 4 - 2 - 2 = 0, the first photo.
     */
    private fun getDbPosition(position: Int): Int {
        //Databaseポジションは、写真の通し番号になる
        //positionは写真の通し番号に、カメラなどの写真以外のアイコン数を加えた値
        //＊＊＊カメラ数＝２
        var count = 0
        if (position >= 0) {
            for (pictureId in 0..position) {
                if (gImageList[pictureId].kind == KIND_PICTURE_BIG_DATE ||
                    gImageList[pictureId].kind == KIND_PICTURE_BLANK
                ) count++
                if (pictureId == position) break
            }
        }
        return position - count - 2
    }

    /**
     * Returns true only when the photo's URI still yields a row. A null or empty query result, or
     * a SecurityException, deletes the photo's database row and returns false; a null URI returns
     * false without deleting. displayPhotos calls this for every photo on each reload, so missing
     * images are purged as the grid is shown.
     */
    private fun checkExistPhotoAndDeleteItIfNotExist(image: ImageList): Boolean {
        if (image.bmpUri != null) {
            try {

                val cursor =
                    thisContext.contentResolver.query(
                        image.bmpUri!!,
                        null,
                        null,
                        null,
                        null
                    )
                // URIが消失したか確認
                if (cursor == null || !cursor.moveToFirst()) {
                    cursor?.close()
                    // 消失していたらデータベースのレコードを削除
                    DatabaseManager(
                        thisContext
                    ).deleteDatabase_PhotoDatabase_ByID(image.databaseId)
                } else {
                    cursor.close()
                    return true
                }
            } catch (se: SecurityException) {
                // Delete it anyhow
                val sqlManager = DatabaseManager(thisContext)
                sqlManager.deleteDatabase_PhotoDatabase_ByID(image.databaseId)
            }
        }
        return false
    }

    /**
     * Rebuilds the grid for the current user. A non-empty memo selects the memo query; otherwise
     * all photos are read, and a non-empty strDate keeps only photos whose displayed date contains
     * it. Rows whose image no longer opens are removed. The list is then sorted, separators are
     * inserted, and a fresh adapter and listeners are attached. Its callers run it on the main
     * thread, with database and resolver work for each photo.
     */
    internal fun displayPhotos(context: Context, memo: String,strDate: String) {
        //context は引数で受け取る
        Log.d("Delay:displayPhotos_1", System.currentTimeMillis().toString())
        gImageList.clear()

        //Databaseから画像を取得
        val sqlManager = DatabaseManager(context)
        // The user is the one named by DataCenter.intentName when that name exists, else the
        // stored current user, else 0. Each cursor opened here is closed through also.
        val currentUser =
            if (DataCenter.intentName != null) {
                val cursorInquiredUser = sqlManager.queryDatabase_UsersDatabase(DataCenter.intentName!!)
                if (cursorInquiredUser.moveToFirst()){
                    cursorInquiredUser.getLong(cursorInquiredUser.getColumnIndexOrThrow("_id"))
                } else {
                    val cursorCurrentUser = sqlManager.queryDatabase_CurrentUserDatabase()
                    (if (cursorCurrentUser.moveToFirst()) cursorCurrentUser.getLong(
                        cursorCurrentUser.getColumnIndexOrThrow("user")
                    ) else 0L).also { cursorCurrentUser.close() }
                }.also { cursorInquiredUser.close()}
            } else {
                val cursorCurrentUser = sqlManager.queryDatabase_CurrentUserDatabase()
                (if (cursorCurrentUser.moveToFirst()) cursorCurrentUser.getLong(cursorCurrentUser.getColumnIndexOrThrow("user")) else 0L)
                    .also { cursorCurrentUser.close()}
            }
        Log.d("Delay:displayPhotos_2", System.currentTimeMillis().toString())
        val cursor = when {
            memo.isNotEmpty() -> {
                sqlManager.queryDatabase_PhotoDatabase_ByMemo(currentUser, memo)
            }
            else -> {
                sqlManager.queryDatabase_PhotoDatabase(currentUser)
            }
        }
        Log.d("Delay:displayPhotos_3", System.currentTimeMillis().toString())
        if (cursor.moveToFirst()) {
            do {
                val imageTemp = ImageList()
                run {
                    imageTemp.kind =
                        KIND_PICTURE_NORMAL_PHOTO
                    imageTemp.databaseId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                    val strDateInDb = cursor.getString(cursor.getColumnIndexOrThrow("date"))
                    val strTimeInDb = cursor.getString(cursor.getColumnIndexOrThrow("time"))
                    val df = SimpleDateFormat(
                        "yyyy/MM/dd HH:mm:ss",
                        Locale.getDefault()
                    )
                    // The stored time carries milliseconds. parse stops after the seconds in this
                    // pattern, so the .SSS part is ignored.
                    val dataInData: Date = df.parse("$strDateInDb $strTimeInDb")!!
                    imageTemp.date =
                        dataInData.time
                    imageTemp.category =
                        cursor.getInt(cursor.getColumnIndexOrThrow("category"))
                    imageTemp.bmpUri =
                        Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("photo_uri")))
                    if (checkExistPhotoAndDeleteItIfNotExist(imageTemp)) {
                        imageTemp.rotate =
                            cursor.getFloat(cursor.getColumnIndexOrThrow("rotate"))
                        imageTemp.rotate_thumbnail =
                            cursor.getFloat(cursor.getColumnIndexOrThrow("rotate_thumbnail"))
                        // A date search is filtered here, against the displayed date. This moves
                        // after-midnight supper photos to the previous day, so they match or drop
                        // out of a date search.
                        if (strDate.isNotEmpty()) {
                            if (getDateInStringFromSingleImageList(imageTemp).contains(strDate)) {
                                gImageList.add(imageTemp)
                            }
                        } else
                            gImageList.add(imageTemp)
                    }
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        Log.d("Delay:displayPhotos_4", System.currentTimeMillis().toString())
        // Newest day first: days are compared as yyyy/MM/dd strings with the lambda's parameters
        // swapped. Within a day, categories sort ascending, so breakfast comes before supper. Both
        // keys come from the time of day, not from the stored category, so an after-midnight
        // supper counts for the previous day. The sort is stable, so photos with equal keys keep
        // the query's order.
        gImageList.sortWith { item2, item1 ->
            var compare =
                dateToString(
                    item1.date,
                    separator = false
                ).compareTo(
                    dateToString(
                        item2.date,
                        separator = false
                    )
                )
            if (compare == 0) {
                val category1: Category =
                    getCategory(item1.date)
                val category2: Category =
                    getCategory(item2.date)
                compare = category2.category - category1.category
            }
            compare
        }
        Log.d("Delay:displayPhotos_5", System.currentTimeMillis().toString())
        // Adds the camera and folder tiles, the padding cells and the day separators around the
        // sorted photos.
        insertSeparatorToImageList()
        Log.d("Delay:displayPhotos_6", System.currentTimeMillis().toString())
        // Kept in the companion for updateSinglePhoto. A new adapter is made on each reload, and
        // the new ImageList objects carry no cached views, so every cell is inflated again.
        gridView = root.findViewById(R.id.gridViewPhoto)
        val gridAdapter = GridAdapter(context, gImageList)
        gridView.adapter = gridAdapter
        // Only photo cells react. The viewer gets the ids of all photos in grid order, skipping
        // cells whose databaseId is 0, and the tapped photo's index in that array from
        // getDbPosition.
        gridView.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            if (gImageList[position].kind == KIND_PICTURE_NORMAL_PHOTO) {
                var imageIds: LongArray = longArrayOf()
                val firstPosition = getDbPosition(position)
                val intent = Intent(thisContext, IndividualPictureActivity::class.java)
                intent.putExtra("firstPosition", firstPosition)
                for (index in 0..gImageList.lastIndex) {
                    if (gImageList[index].databaseId != 0L) {
                        imageIds += gImageList[index].databaseId
                    }
                }
                intent.putExtra("pictureIds", imageIds)
                thisActivity.startActivity(intent)
            }
        }
        // A long press enters a multi-select action mode handled by MultiChoiceListener.
        gridView.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE_MODAL
        gridView.setMultiChoiceModeListener(MultiChoiceListener(sqlManager, this))
        Log.d("Delay:displayPhotos_7", System.currentTimeMillis().toString())
    }

    /**
     * Turns the sorted photo list into grid rows. The camera and folder tiles take positions 0 and
     * 1; their date of 0 matches the starting previous date, so they get no separator. Before the
     * first entry of each new day, blank cells fill the current row and a separator with that
     * day's date starts the next one. Example with 3 columns: after the two tiles, the first
     * photo's day needs 3 - 2 % 3 = 1 blank, giving camera, folder, blank, then the separator at
     * position 3.
     */
    private fun insertSeparatorToImageList() {
        // カメラアイコン＋フォルダアイコンを挿入
        // カメラアイコン（位置：0）＋フォルダアイコン（位置：1）
        run {
            val imageTemp = ImageList()
            imageTemp.kind =
                KIND_PICTURE_CAMERA
            imageTemp.date = 0
            gImageList.add(0, imageTemp)
        }
        run {
            val imageTemp = ImageList()
            imageTemp.kind =
                KIND_PICTURE_FOLDER
            imageTemp.date = 0
            gImageList.add(1, imageTemp)
        }
        // 日付データの挿入
        var dateInDatePrevious = 0L
        var bigDateCount = 0
        // The loop walks a copy because it inserts into gImageList. bigDateCount tracks the live
        // index of the current entry and advances once per inserted cell and once per visited
        // entry.
        for (image in gImageList.toMutableList()) {
            val dateInDate = Date()
            dateInDate.time = image.date
            val datePreviousInDate = Date()
            datePreviousInDate.time = dateInDatePrevious
            val strDateInDate = dateToString(dateInDate.time, false)
            val datePreviousInString = dateToString(datePreviousInDate.time, false)
            if (datePreviousInString != strDateInDate) {
                // j is the number of cells left in the current row. A full row (remainder 0) gives
                // j equal to columnNumber, which is reset to 0 so no empty row is added.
                var j = columnNumber - (bigDateCount) % columnNumber
                if (j == columnNumber) j = 0
                while (j-- > 0) {
                    val imageTemp = ImageList()
                    imageTemp.kind =
                        KIND_PICTURE_BLANK
                    // Padding cells carry the previous day's date, which is never shown.
                    imageTemp.date = dateInDatePrevious
                    gImageList.add(bigDateCount, imageTemp)
                    bigDateCount++
                }
                val imageTemp = ImageList()
                imageTemp.kind =
                    KIND_PICTURE_BIG_DATE
                imageTemp.date = image.date
                gImageList.add(bigDateCount, imageTemp)
                bigDateCount++
            }
            dateInDatePrevious = image.date
            bigDateCount++
        }
    }

    /**
     * Formats the day an entry belongs to. With separator it gives yyyy, a line break and MM/dd
     * for the two-line separator label; without it gives yyyy/MM/dd for grouping and sorting. The
     * category comes only from the time of day, and a time between midnight and supper's end moves
     * to the previous day, as 01:30 does with breakfast at 07:00.
     */
    private fun dateToString(date: Long, separator: Boolean): String {
        val date1 = Date()
        date1.time = date
        val strDate = SimpleDateFormat("yyyy/\nMM/dd", Locale.getDefault()).format(date1)
        val strDate2 = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date1)
        val strTime = SimpleDateFormat(
            "HH:mm:ss.SSS",
            Locale.getDefault()
        ).format(date1)
        val category = getCategory(date)
        val strDateInDate = if (separator) {
            if (category.category == CATEGORY_SUPPER) {
                if ("00:00:00.000" <= strTime && strTime <= category.endTime) {
                    val date2 = Date()
                    date2.time = date - 24 * 3600 * 1000
                    SimpleDateFormat("yyyy/\nMM/dd", Locale.getDefault()).format(date2)
                } else strDate
            } else strDate
        } else {
            if (category.category == CATEGORY_SUPPER) {
                if ("00:00:00.000" <= strTime && strTime <= category.endTime) {
                    val date2 = Date()
                    date2.time = date - 24 * 3600 * 1000
                    SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date2)
                } else strDate2
            } else strDate2
        }
        return strDateInDate
    }

    /**
     * Routes the search text. Empty shows all photos and four digits filter by year. Year/month
     * and year/month/day are parsed and reformatted, so a month typed as 3 becomes 03 and matches
     * the displayed yyyy/MM/dd. Anything else becomes a memo search. SimpleDateFormat is lenient
     * by default, so an out-of-range month or day rolls into the next one instead of failing.
     */
    private fun displayPhotosWithSearchText(searchText: String, callback: (Context, String, String) -> Unit) {
        if (searchText.isEmpty()) callback(thisContext, "", "")
        else if (Regex("^[0-9]{4}\$").matches(searchText)) {
            //0000-9999を入力時、その年のデータを検索
            callback(thisContext, "", searchText)
        } else if (Regex("^[0-9]{4}/[0-9]{1,2}\$").matches(searchText)) {
            //年/月を入力時、その年月のデータを検索
            val inputDate = SimpleDateFormat("yyyy/MM", Locale.getDefault()).parse(searchText)
            val strDate =
                SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(inputDate!!)
            callback(thisContext, "", strDate)
        } else if (Regex("^[0-9]{4}/[0-9]{1,2}/[0-9]{1,2}\$").matches(searchText)) {
            //年/月/日を入力時、その日のデータを検索
            var strDate = ""
            val inputDate = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(searchText)
            strDate =
                SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(inputDate!!)
            callback(thisContext, "", strDate)
        }
        //any other numbers, alphabets, charactors
        else callback(thisContext, searchText, "")
    }

    /**
     * Reads the last_modified column of the URI's row as the fallback capture time. A null cursor,
     * an empty result or any exception, a missing column included, shows a toast and gives 0,
     * which stores the photo at the epoch date.
     */
    private fun getFileDate(uri: Uri): Long {
        var date: Long = 0
        val cursor: Cursor? = thisContext.contentResolver.query(uri, null, null, null, null)
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    date =
                        cursor.getLong(cursor.getColumnIndexOrThrow("last_modified"))
                    cursor.close()
                } else {
                    cursor.close()
                    Toast.makeText(thisContext, R.string.warning_failed_to_get_date, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(thisContext, R.string.warning_failed_to_get_date, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            cursor?.close()
            Toast.makeText(thisContext, R.string.warning_failed_to_get_date, Toast.LENGTH_SHORT).show()
            return 0
        }
        return date
    }

    /**
     * Prepares a timestamped JPEG path under DCIM/MealPhoto, creating the folder when needed, and
     * starts the camera writing to it. The FileProvider authority is the package name plus
     * .provider. storeFilename is set before launching so launcherCamera can scan the file. Names
     * are unique only to the second.
     */
    private fun dispatchTakePictureIntent() {                     // カメラの呼び出し
        val timeStamp =
            SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            ).format(Date())
        val storePath = "MealPhoto"
        val fileBody: String = "MealPhoto_${timeStamp}.jpg"
        val dcim = "/storage/emulated/0/" + Environment.DIRECTORY_DCIM + "/$storePath"
        val file = File(dcim)
        if (!file.exists()) {
            file.mkdirs()
        }
        storeFilename = File("$dcim/$fileBody")
        takenPhotoUri = FileProvider.getUriForFile(
            thisContext,
            thisContext.packageName + ".provider",
            storeFilename
        )
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, takenPhotoUri)
        launcherCamera.launch(takePictureIntent)
    }

    /**
     * Purchase service callbacks that record the subscription state and, when nothing is
     * purchased, ask the user to switch users or open billing. Only informPurchasedStatus acts.
     * Each branch updates the purchase record, or inserts one when the query finds none.
     */
    open class MyPurchaseServiceBase(getContextArg: Context, thisActivityArg: Activity) : PurchaseService(getContextArg, thisActivityArg) {

        override fun returnStoredPurchasedInfo(purchaseList: List<Purchase>) {}

        override fun informStatusChanged() {
        }

        override fun informPurchasedStatus(purchaseItems: PurchaseItems) {

            // An empty subscription list counts as not purchased.
            if (purchaseItems.subs.purchaseList!!.size == 0) {
                val sqlManager = DatabaseManager(thisActivity)
                val cursorPurchase = sqlManager.queryDatabase_PurchaseDatabase()
                if (cursorPurchase.moveToFirst()) {
                    sqlManager.replaceDatabase_PurchaseDatabase(sqlManager.DB_PURCHASED_NO)
                } else {
                    sqlManager.insertDatabase_PurchaseDatabase(sqlManager.DB_PURCHASED_NO)
                }
                // The positive button goes to the users screen and the negative one to
                // BillingActivity; the dialog can also be dismissed without choosing.
                val builder = AlertDialog.Builder(thisActivity)
                val resource = thisActivity.resources
                builder.setMessage(resource.getString(R.string.alert_dialog_guidance))
                    .setPositiveButton(resource.getString(R.string.alert_dialog_1)) { dialog, id ->
                        // ユーザー画面に変更
                        invokeUsersFragment(thisActivity)
                    }
                    .setNegativeButton(resource.getString(R.string.alert_dialog_2)) { dialog, id ->
                        // 課金画面に変更
                        val intent = Intent(thisActivity, BillingActivity::class.java)
                        thisActivity.startActivity(intent)
                    }
                    .setCancelable(true)
                builder.create().show()

            } else {
                val sqlManager = DatabaseManager(thisActivity)
                val cursorPurchase = sqlManager.queryDatabase_PurchaseDatabase()
                if (cursorPurchase.moveToFirst()) {
                    sqlManager.replaceDatabase_PurchaseDatabase(sqlManager.DB_PURCHASED_YES)
                } else {
                    sqlManager.insertDatabase_PurchaseDatabase(sqlManager.DB_PURCHASED_YES)
                }
            }
        }
        /**
         * Navigates with the activity's nav_host_fragment controller along the home-to-users
         * action.
         */
        private fun invokeUsersFragment(thisActivity: Activity) {
            val navController =
                thisActivity.findNavController(R.id.nav_host_fragment)
            navController.navigate(R.id.action_nav_home_to_nav_users)
        }
    }

    /**
     * When two or more users are registered and UsersFragment.existNoPurchase returns false, asks
     * the purchase service for the status of the activate_multi_users_function subscription. The
     * answer arrives in informPurchasedStatus, which records it and, when nothing is purchased,
     * offers the login screen or billing.
     */
    private fun checkIllegalMultiUser() {
        // Records the purchase state the same way as MyPurchaseServiceBase, but with no purchase
        // its dialog offers MainActivity instead of the users screen.
        class MyPurchaseServiceInPurchase(getContextArg: Context, thisActivityArg: Activity) : PurchaseService(getContextArg, thisActivityArg) {
            override fun returnStoredPurchasedInfo(purchaseList: List<Purchase>) {}
            override fun informStatusChanged() {}
            override fun informPurchasedStatus(purchaseItems: PurchaseItems) {
                if (purchaseItems.subs.purchaseList!!.size == 0) {
                    //Databaseに購入状態を保存
                    val sqlManager = DatabaseManager(thisContext)
                    val cursorPurchase = sqlManager.queryDatabase_PurchaseDatabase()
                    if (cursorPurchase.moveToFirst()) {
                        sqlManager.replaceDatabase_PurchaseDatabase(sqlManager.DB_PURCHASED_NO)
                    } else {
                        sqlManager.insertDatabase_PurchaseDatabase(sqlManager.DB_PURCHASED_NO)
                    }
                    val tmpContext = thisActivity
                    val builder = AlertDialog.Builder(tmpContext)
                    val resource = thisContext.resources
                    builder.setMessage(resource.getString(R.string.alert_dialog_login_illegal))
                        .setPositiveButton(resource.getString(R.string.alert_dialog_1)) { dialog, id ->
                            // ログインに変更
                            invokeLoginActivity(thisActivity)
                        }
                        .setNegativeButton(resource.getString(R.string.alert_dialog_2)) { dialog, id ->
                            // 課金画面に変更
                            val intent = Intent(thisActivity, BillingActivity::class.java)
                            thisActivity.startActivity(intent)
                        }
                        .setCancelable(true)
                    builder.create().show()

                } else {
                    //Databaseに購入状態を保存
                    val sqlManager = DatabaseManager(thisContext)
                    val cursorPurchase = sqlManager.queryDatabase_PurchaseDatabase()
                    if (cursorPurchase.moveToFirst()) {
                        sqlManager.replaceDatabase_PurchaseDatabase(sqlManager.DB_PURCHASED_YES)
                    } else {
                        sqlManager.insertDatabase_PurchaseDatabase(sqlManager.DB_PURCHASED_YES)
                    }
                }
            }
            /**
             * Switches to MainActivity on top of the current activity.
             */
            private fun invokeLoginActivity(thisActivity: Activity){
                val intent = Intent(thisActivity, MainActivity::class.java)
                //login Activityに切り替え
                thisActivity.startActivity(intent)
            }
        }

        //ユーザーが2人以上登録されている場合、購入状態を確認する
        val sqlManager = DatabaseManager(thisActivity)
        val cursorUsers = sqlManager.queryDatabase_UsersDatabase()
        if (cursorUsers.count >= 2) {
            if (!UsersFragment.existNoPurchase(thisActivity)) {
                MyPurchaseServiceInPurchase(thisActivity,thisActivity).startPurchaseService()
                // skuList is a field, so it is cleared first to hold exactly one product id.
                skuList.clear()
                skuList.add("activate_multi_users_function")
                MyPurchaseServiceInPurchase(thisActivity, thisActivity).getPurchaseStatus(skuList)
            }
        }
        cursorUsers.close()
    }

    /**
     * Product ids passed to getPurchaseStatus; filled by checkIllegalMultiUser.
     */
    private var skuList: ArrayList<String> = ArrayList()
}

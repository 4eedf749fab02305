/*
 * Robolectric tests of the Home screen's photo grid and the work that starts from it: grid layout
 * and labels, refusing storage permission, importing picked images, the camera request,
 * thumbnails, search, multi-select delete, opening one photo's page and the subscription check.
 * Most tests start the app once, add photos to the database, then start it again so the new
 * activity's grid is built with those rows. Results are read back through the grid adapter's
 * views, started intents, dialogs, toasts and App's row queries. Native graphics mode lets the
 * pixel checks read real bitmap colours.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.Purchase
import com.obvenia.uchida001tmhr.billinglibrary.PurchaseService
import com.obvenia.uchida001tmhr.mealrec.App
import com.obvenia.uchida001tmhr.mealrec.BillingActivity
import com.obvenia.uchida001tmhr.mealrec.PhotoProvider
import com.obvenia.uchida001tmhr.mealrec.R
import com.obvenia.uchida001tmhr.mealrec.ShadowImagesMedia
import com.obvenia.uchida001tmhr.mealrec.ui.users.UsersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CountDownLatch

/** Jobs 7 to 14: the Home grid and what starts from it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowImagesMedia::class])
class HomeFragmentTest {
    @Before
    fun servePictures() {
        PhotoProvider.register()
    }

    /**
     * Builds each position's view afresh with a null convertView and joins the non-empty texts of
     * its bigDate, category and date views with spaces. A date header gives "2024/\n03/06", a meal
     * cell gives "Lunch 2024/03/06", and a cell with all three empty gives "".
     */
    private fun cells(activity: Activity): List<String> {
        val gridView = App.gridView(activity)
        return (0 until gridView.count).map { position ->
            val cell = gridView.adapter.getView(position, null, gridView)
            listOf(R.id.bigDate, R.id.category, R.id.date).map { cell.findViewById<TextView>(it).text }
                .filter { it.isNotEmpty() }.joinToString(" ")
        }
    }

    /**
     * Grid entries whose databaseId is 0 are dropped, leaving the ids of the photo cells in grid
     * order.
     */
    private fun photoIds() = App.grid.map { it.databaseId }.filter { it != 0L }

    @Test
    fun gridShowsNewestDayFirstWithDateHeadersMealsAndDates() {
        // The photos are added after a first start and before a second, whose activity builds its
        // grid with all four rows present.
        App.start()
        App.addPhoto("User", "2024/03/05", "08:00:00.000")
        App.addPhoto("User", "2024/03/05", "12:00:00.000")
        App.addPhoto("User", "2024/03/06", "18:00:00.000")
        App.addPhoto("User", "2024/03/06", "07:00:00.000", category = 3)
        val activity = App.start()
        // Three empty leading cells come first, then each day newest first as a date header
        // followed by its meals. 08:00 is read as Breakfast, 12:00 as Lunch and 18:00 as Dinner,
        // while the 07:00 photo given category 3 shows as Lunch instead of by its time.
        assertEquals(
            listOf("", "", "", "2024/\n03/06", "Lunch 2024/03/06", "Dinner 2024/03/06",
                "2024/\n03/05", "Breakfast 2024/03/05", "Lunch 2024/03/05"),
            cells(activity)
        )
        val gridView = App.gridView(activity)
        // Positions 0 and 1 are icon cells, and each needs a drawable and a click listener on its
        // photo view; position 0 is the camera, as the capture test below shows.
        for (icon in 0..1) {
            val photo = gridView.adapter.getView(icon, null, gridView).findViewById<ImageView>(R.id.photo)
            assertTrue(photo.drawable != null && photo.hasOnClickListeners())
        }
    }

    @Test
    fun deniedStorageShowsTheDialogAndNoClosesTheApp() {
        // When the app starts without storage permission it shows the permission message, and the
        // dialog's negative button must end the activity.
        val activity = App.start(grantStorage = false)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.permission_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        App.idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun importStoresEachPickedImageOnceWithItsDateOrientationMealAndPickerRotation() {
        val activity = App.start()
        // Meal starts are set to 03:00, 09:30, 11:00, 14:00, 17:00 and 21:00, and the last value,
        // 90, is what every imported row then carries as rotate_thumbnail. Traced: 07:30 falls
        // between 03:00 and 09:30, giving category 1; 12:00 falls between 11:00 and 14:00, giving
        // 3; 19:00 falls between 17:00 and 21:00, giving 5.
        App.db.replaceDatabase_SettingDatabase(App.userId("User"), "03:00", "09:30", "11:00", "14:00", "17:00", "21:00", 90f)
        // EXIF orientation 6 is the standard value for a picture to be turned 90 degrees
        // clockwise, and the row stores it as rotate 90; the other two images carry no orientation
        // and get 0.
        val exif = PhotoProvider.add("exif", exifDate = "2024:03:05 07:30:00", orientation = 6)
        // The exif image is imported once on its own and picked again below with the others, so a
        // second pick of the same URI must not add a second row.
        App.pick(activity, exif)
        // The plain image has no EXIF date, so its date and time come from this modified time. It
        // is parsed in the default locale and time zone so it reads back as 2024/03/06 12:00.
        val modified = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).parse("2024/03/06 12:00")!!.time
        val plain = PhotoProvider.add("plain", modified = modified)
        val evening = PhotoProvider.add("evening", exifDate = "2024:03:07 19:00:00")
        App.pick(activity, plain, evening, exif)
        // associateBy keeps one row per photo_uri, so the size check alone cannot see a repeated
        // URI; the grid count at the end counts each stored photo.
        val rows = App.photoRows().associateBy { it.getAsString("photo_uri") }
        assertEquals(3, rows.size)
        fun row(uri: Uri) = rows.getValue(uri.toString()).let {
            listOf("date", "time", "category", "rotate", "rotate_thumbnail").map { column -> it.getAsString(column) }
        }
        assertEquals(listOf("2024/03/05", "07:30:00.000", "1", "90", "90"), row(exif))
        assertEquals(listOf("2024/03/06", "12:00:00.000", "3", "0", "90"), row(plain))
        assertEquals(listOf("2024/03/07", "19:00:00.000", "5", "0", "90"), row(evening))
        assertEquals(3, photoIds().size)
    }

    @Test
    fun cameraIconSendsACaptureIntentToTheFileProviderAndACancelledCaptureWarns() {
        val activity = App.start()
        val gridView = App.gridView(activity)
        // Tapping the camera cell's photo view must start an image-capture request for a result.
        // Its output URI must have the package name plus ".provider" as authority and a file name
        // beginning with MealPhoto_.
        gridView.adapter.getView(0, null, gridView).findViewById<View>(R.id.photo).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        @Suppress("DEPRECATION")
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals(activity.packageName + ".provider", output.authority)
        assertTrue(output.lastPathSegment!!.startsWith("MealPhoto_"))
        // Returning RESULT_CANCELED with no data must raise the failed-photo warning toast.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals(activity.getString(R.string.warning_failed_to_photo_data), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thumbnailIsTheSquareOfThePhotoTurnedByItsRotation() {
        App.start()
        // A 400x300 picture is stored with rotate 0 and rotate_thumbnail 90, so only the thumbnail
        // rotation can turn it. Position 4 is its cell, after the three leading cells and the date
        // header.
        val uri = PhotoProvider.add("wide", width = 400, height = 300)
        App.db.insertDatabase_PhotoDatabase(App.userId("User"), "2024/03/05", "12:00:00.000", 0, uri.toString(), 0f, 90f, "")
        val activity = App.start()
        val gridView = App.gridView(activity)
        val photo = gridView.adapter.getView(4, null, gridView).findViewById<ImageView>(R.id.photo)
        // The thumbnail arrives after the view is built, so the test waits until the view holds a
        // bitmap before reading it.
        App.waitUntil { photo.drawable is BitmapDrawable }
        val bitmap = (photo.drawable as BitmapDrawable).bitmap
        // The 400x300 picture yields a 512x512 square thumbnail.
        assertEquals(512 to 512, bitmap.width to bitmap.height)
        // turned a quarter clockwise, the red left half is on top and the blue right half below
        assertTrue(Color.red(bitmap.getPixel(256, 20)) > 200 && Color.blue(bitmap.getPixel(256, 20)) < 60)
        assertTrue(Color.blue(bitmap.getPixel(256, 490)) > 200 && Color.red(bitmap.getPixel(256, 490)) < 60)
    }

    @Test
    fun searchFiltersByYearMonthDayOrMemoAndClearingShowsAll() {
        App.start()
        val old = App.addPhoto("User", "2023/12/31", "12:00:00.000")
        val lunch = App.addPhoto("User", "2024/03/05", "12:00:00.000")
        val lateSupper = App.addPhoto("User", "2024/03/06", "01:00:00.000")
        val april = App.addPhoto("User", "2024/04/01", "12:00:00.000")
        // Only lunch has a memo, so finding it with "ramen" shows that the memo match ignores
        // letter case.
        App.db.replaceDatabase_PhotoDatabase_Memo(lunch, "Ramen with friends")
        val activity = App.start()
        val searchView = activity.findViewById<SearchView>(R.id.searchViewHome)
        fun search(text: String): Set<Long> {
            // setQuery with submit true runs the search, and photoIds then reads the filtered
            // grid.
            searchView.setQuery(text, true)
            App.idle()
            return photoIds().toSet()
        }
        // "2024" drops the 2023 photo, and "2024/3" matches an unpadded month, keeping both March
        // photos but not April.
        assertEquals(setOf(lunch, lateSupper, april), search("2024"))
        assertEquals(setOf(lunch, lateSupper), search("2024/3"))
        // after midnight, supper still belongs to the day before
        assertEquals(setOf(lunch, lateSupper), search("2024/3/5"))
        assertEquals(emptySet<Long>(), search("2024/3/6"))
        assertEquals(setOf(lunch), search("ramen"))
        // An empty query brings back all four photos.
        assertEquals(setOf(old, lunch, lateSupper, april), search(""))
        // a search while the thumbnails still load: each one still lands in the cell it began for
        PhotoProvider.hold = CountDownLatch(1)
        // The photo views are taken from the full grid's positions before the ramen search changes
        // the grid, while hold keeps their loads pending. After the latch is released, each of
        // those views must still end up with a bitmap.
        search("")
        val gridView = App.gridView(activity)
        val photos = App.grid.indices.filter { App.grid[it].databaseId != 0L }
            .map { gridView.adapter.getView(it, null, gridView).findViewById<ImageView>(R.id.photo) }
        search("ramen")
        PhotoProvider.hold!!.countDown()
        // hold is cleared after the countdown so that no latch remains for later work.
        PhotoProvider.hold = null
        App.waitUntil { photos.all { it.drawable is BitmapDrawable } }
    }

    @Test
    fun multiSelectDeletesTheSelectedPhotosAndNothingForADateCell() {
        App.start()
        // Three photos of one day are added at 10:00, 11:00 and 12:00; position 3 is that day's
        // header, and 4 and 6 are two of the photos.
        repeat(3) { App.addPhoto("User", "2024/03/05", "1$it:00:00.000") }
        val activity = App.start()
        val gridView = App.gridView(activity)
        gridView.setItemChecked(4, true)
        gridView.setItemChecked(6, true)
        App.idle()
        activity.findViewById<View>(R.id.home_multi_choice_delete).performClick()
        App.idle()
        // Two of the three are gone, and the remaining grid photo is the one table row left.
        assertEquals(1, photoIds().size)
        assertEquals(photoIds(), App.photoRows().map { it.getAsLong("_id") })
        // Checking only the date header and deleting must leave the last row in place.
        App.gridView(activity).setItemChecked(3, true)
        App.idle()
        activity.findViewById<View>(R.id.home_multi_choice_delete).performClick()
        App.idle()
        assertEquals(1, App.photoRows().size)
    }

    @Test
    fun tappingAPhotoOpensItsPageAmongAllPhotos() {
        App.start()
        val newer = App.addPhoto("User", "2024/03/06", "12:00:00.000")
        val older = App.addPhoto("User", "2024/03/05", "12:00:00.000")
        val activity = App.start()
        val gridView = App.gridView(activity)
        // Position 7 is the older photo's cell, and the click must start a page given both ids,
        // newest first.
        gridView.performItemClick(gridView.adapter.getView(7, null, gridView), 7, 0)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(newer, older), intent.getLongArrayExtra("pictureIds")!!.toList())
        val page = Robolectric.buildActivity(IndividualPictureActivity::class.java, intent).setup().get()
        App.idle()
        // The page opens at index 1 of that list, the tapped photo, and its title is the Home
        // title followed by the current user in angle brackets.
        assertEquals(1, page.findViewById<ViewPager2>(R.id.viewPagerIndividualPicture).currentItem)
        assertEquals("${page.getString(R.string.title_home)} <User>", page.title)
    }

    @Test
    fun withTwoUsersAndNoSubscriptionHomeRecordsUnpaidAndOffersBilling() {
        App.start()
        // A second user, B, is added directly, so the next start finds two users.
        UsersFragment.addUser("B", false)
        val activity = App.start()
        // With two users and no subscription, one unpaid status is recorded and the login_illegal
        // dialog is shown; its negative button must open BillingActivity.
        assertEquals(listOf(App.db.DB_PURCHASED_NO), App.purchased())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.alert_dialog_login_illegal), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        App.idle()
        assertEquals(BillingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aHeldSubscriptionIsRecordedAsPaidWithoutADialog() {
        val activity = App.start()
        // This is the latest dialog before the purchase report; assertSame below checks that no
        // other dialog has appeared since.
        val shown = ShadowDialog.getLatestDialog()
        // An acknowledged purchase of activate_multi_users_function is built from its JSON. It is
        // passed straight to informPurchasedStatus of an anonymous subclass of
        // MyPurchaseServiceBase rather than through a billing connection.
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"${activity.packageName}","productId":"activate_multi_users_function",""" +
                """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token","acknowledged":true}""", "signature"
        )
        object : HomeFragment.MyPurchaseServiceBase(activity, activity) {}
            .informPurchasedStatus(PurchaseService.PurchaseItems(listOf(purchase)))
        App.idle()
        // The held subscription is stored as one paid status.
        assertEquals(listOf(App.db.DB_PURCHASED_YES), App.purchased())
        assertSame(shown, ShadowDialog.getLatestDialog())
    }
}

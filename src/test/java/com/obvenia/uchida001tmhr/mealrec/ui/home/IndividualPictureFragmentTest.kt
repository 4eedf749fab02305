/*
 * Robolectric tests of the page that shows one photo, opened by tapping it in the Home grid. They
 * cover how the rotated picture is drawn and fitted, the date text, the category spinner and how
 * its change reaches the database and grid, the memo's clear and save buttons, and the health log
 * button. Before each test the app is started once, and a single 400x300 picture is stored at
 * 2024/03/05 12:00:00.123 with rotate 90, thumbnail rotation 0 and memo "old". Each test then
 * starts the app again and opens the page with openPage, and the fixed screen qualifiers give the
 * views a known size.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.obvenia.uchida001tmhr.mealrec.App
import com.obvenia.uchida001tmhr.mealrec.PhotoProvider
import com.obvenia.uchida001tmhr.mealrec.PushButton
import com.obvenia.uchida001tmhr.mealrec.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Jobs 15 to 18: one photo's page, opened from the Home grid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class IndividualPictureFragmentTest {
    private var photoId = 0L

    @Before
    fun onePhoto() {
        App.start()
        PhotoProvider.register()
        val uri = PhotoProvider.add("wide", width = 400, height = 300)
        photoId = App.db.insertDatabase_PhotoDatabase(App.userId("User"), "2024/03/05", "12:00:00.123", 0, uri.toString(), 90f, 0f, "old")
    }

    /** Taps the photo in the grid, as the user does, and opens the page it asks for. */
    private fun openPage(home: android.app.Activity): IndividualPictureActivity {
        val gridView = App.gridView(home)
        // Position 4 is the single photo's cell, after three leading cells and its date header,
        // and the intent the click starts is used to build the page activity.
        gridView.performItemClick(gridView.adapter.getView(4, null, gridView), 4, 0)
        val intent: Intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(IndividualPictureActivity::class.java, intent).setup().get().also { App.idle() }
    }

    @Test
    fun pageShowsThePhotoTurnedByItsRotationAndFitted() {
        val page = openPage(App.start())
        val view = page.findViewById<ZoomImageView>(R.id.imageViewBigImage)
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // draw clears the shared bitmap to white and draws the view into it, so any area the
        // picture does not cover reads as white.
        fun draw() = screen.also { it.eraseColor(Color.WHITE); view.draw(Canvas(it)) }
        // turned a quarter, the 400x300 photo stands 300x400, centred and fitted in the view
        val scale = minOf(view.width / 300f, view.height / 400f)
        val left = (view.width - 300 * scale) / 2
        val top = (view.height - 400 * scale) / 2
        val middle = view.width / 2
        // The picture appears after the page opens, so the test redraws until a point 90% down the
        // picture, in its blue part, is no longer white; the point 10% down must then be red.
        App.waitUntil { nearest(draw().getPixel(middle, (top + 360 * scale).toInt())) != Color.WHITE }
        assertEquals(Color.RED, nearest(screen.getPixel(middle, (top + 40 * scale).toInt())))
        assertEquals(Color.BLUE, nearest(screen.getPixel(middle, (top + 360 * scale).toInt())))
        // Two pixels outside the picture's left and top edges must be white, unless the picture
        // reaches that edge and left or top is under one pixel.
        assertTrue(left < 1 || nearest(screen.getPixel((left - 2).toInt(), view.height / 2)) == Color.WHITE)
        assertTrue(top < 1 || nearest(screen.getPixel(middle, (top - 2).toInt())) == Color.WHITE)
    }

    /**
     * Sorts a pixel into red, blue or white by the smallest summed channel difference, so blurred
     * edge colours still count. For example, (230, 20, 30) is 75 from red but far from both white
     * and blue.
     */
    private fun nearest(pixel: Int) = listOf(Color.RED, Color.BLUE, Color.WHITE).minByOrNull {
        Math.abs(Color.red(it) - Color.red(pixel)) + Math.abs(Color.green(it) - Color.green(pixel)) + Math.abs(Color.blue(it) - Color.blue(pixel))
    }

    @Test
    fun pageShowsDateWithoutMillisecondsAndItsCategorySpinnerChangesThePhotoEverywhere() {
        val home = App.start()
        val page = openPage(home)
        // The stored time 12:00:00.123 is shown only down to the second.
        assertEquals("2024/03/05 12:00:00", page.findViewById<TextView>(R.id.textViewIndividualDate).text.toString())
        val spinner = page.findViewById<AppCompatSpinner>(R.id.spinnerIndividualPictureCategory)
        // The photo is at 12:00 and the spinner starts on position 2, Lunch. Choosing position 4
        // stores category 5, and the grid cell then reads Dinner.
        assertEquals(2, spinner.selectedItemPosition)
        spinner.setSelection(4)
        App.idle()
        assertEquals("5", App.photoRows().single().getAsString("category"))
        val gridView = App.gridView(home)
        assertEquals("Dinner", gridView.adapter.getView(4, null, gridView).findViewById<TextView>(R.id.category).text)
    }

    @Test
    fun memoIsClearedBySaveIsStoredByCheck() {
        val page = openPage(App.start())
        val memo = page.findViewById<EditText>(R.id.editTextIndividualPictureMemo)
        assertEquals("old", memo.text.toString())
        // The Batsu button empties the text box only, leaving the stored memo "old"; the check
        // button stores the new text and shows the success toast.
        page.findViewById<PushButton>(R.id.pushButtonBatsu).performClick()
        assertEquals("", memo.text.toString())
        assertEquals("old", App.photoRows().single().getAsString("memo"))
        memo.setText("ramen")
        page.findViewById<PushButton>(R.id.pushButtonCheckMemo).performClick()
        assertEquals("ramen", App.photoRows().single().getAsString("memo"))
        assertEquals(page.getString(R.string.success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun healthLogButtonOpensTheHealthLogAppOrElseItsStorePage() {
        val page = openPage(App.start())
        val button = page.findViewById<PushButton>(R.id.pushButtonHealthLog)
        // Without the health log app installed, the button opens its store page by a market URI.
        // Once the package is installed, it launches that app's MainActivity with the user name
        // and the photo's date and time to the second.
        button.performClick()
        assertEquals(Uri.parse("market://details?id=com.obvenia.uchida001tmhr.dietrec"), shadowOf(page).nextStartedActivity.data)
        App.install("com.obvenia.uchida001tmhr.dietrec")
        button.performClick()
        val intent = shadowOf(page).nextStartedActivity
        assertEquals("com.obvenia.uchida001tmhr.dietrec.MainActivity", intent.component!!.className)
        assertEquals("User", intent.getStringExtra("userName"))
        assertEquals("2024/03/05 12:00:00", intent.getStringExtra("dateTime"))
    }
}

/*
 * Robolectric test of the settings screen. It checks that each meal's end time is shown as one
 * minute before the next meal's start, changes the breakfast start with the time picker, picks a
 * thumbnail rotation, and saves with the check mark. After saving, the app returns to Home, where
 * a stored photo is regrouped by the new times, and the database row is read back to confirm both
 * saved values.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.settings

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.obvenia.uchida001tmhr.mealrec.App
import com.obvenia.uchida001tmhr.mealrec.PhotoProvider
import com.obvenia.uchida001tmhr.mealrec.PushButton
import com.obvenia.uchida001tmhr.mealrec.R
import com.obvenia.uchida001tmhr.mealrec.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 24: the meal times and the thumbnail rotation. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * The end-time views are listed in meal order, breakfast to supper, matching the order of the
     * expected strings below.
     */
    private val ends = listOf(R.id.textViewBreakfastEnd, R.id.textViewSnackMorningEnd, R.id.textViewLunchEnd,
        R.id.textViewSnackAfternoonEnd, R.id.textViewDinnerEnd, R.id.textViewSupperEnd)

    @Test
    fun timesPickedAndRotationChosenAreSavedAndHomeSortsMealsByThem() {
        App.start()
        PhotoProvider.register()
        App.addPhoto("User", "2024/03/05", "05:00:00.000")
        val activity = App.start()
        App.open(activity, R.id.nav_settings)
        assertEquals("${activity.getString(R.string.title_settings)} <User>", activity.findViewById<Toolbar>(R.id.toolbar).title)
        fun endTimes() = ends.map { activity.findViewById<TextView>(it).text.toString() }
        // With the default starts of 03:00, 09:30, 11:00, 14:00, 17:00 and 21:00, each end is the
        // next start less a minute. Supper wraps round to 02:59, just before the next day's
        // breakfast.
        assertEquals(listOf("09:29", "10:59", "13:59", "16:59", "20:59", "02:59"), endTimes())
        val breakfast = activity.findViewById<EditText>(R.id.editTextBreakfastStart)
        assertEquals("03:00", breakfast.text.toString())
        breakfast.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Picking 6:15 sets breakfast to 06:15, so supper now ends at 06:14.
        picker.updateTime(6, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.idle()
        assertEquals("06:15", breakfast.text.toString())
        assertEquals("06:14", endTimes().last())
        // Spinner position 2 is saved as picker_rotation 180.
        activity.findViewById<Spinner>(R.id.spinnerThumbnailRotation).setSelection(2)
        App.idle()
        activity.findViewById<PushButton>(R.id.pushButtonCheckMark).performClick()
        App.idle()
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast())
        assertTrue(App.screen(activity) is HomeFragment)
        val saved = App.db.queryDatabase_SettingDatabase(App.userId("User")).use {
            it.moveToFirst()
            listOf(it.getString(it.getColumnIndexOrThrow("breakfast")), it.getString(it.getColumnIndexOrThrow("picker_rotation")))
        }
        assertEquals(listOf("06:15", "180"), saved)
        // 05:00 is now before breakfast: supper of the day before
        val gridView = App.gridView(activity)
        // Position 4 is the photo's cell, and its date text shows the meal's day, 2024/03/04, not
        // the stored date.
        val cell = gridView.adapter.getView(4, null, gridView)
        assertEquals("Supper", cell.findViewById<TextView>(R.id.category).text)
        assertEquals("2024/03/04", cell.findViewById<TextView>(R.id.date).text)
    }
}

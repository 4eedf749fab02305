/*
 * Starts MainActivity through App and checks what the user meets first: the seeded databases, the
 * drawer's items and user spinner, the options menu's intents, the version screen, and a start by
 * intent that names a user and a date.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.content.Intent
import android.net.Uri
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.widget.Toolbar
import com.obvenia.uchida001tmhr.mealrec.ui.healthlog.HealthLogFragment
import com.obvenia.uchida001tmhr.mealrec.ui.home.HomeFragment
import com.obvenia.uchida001tmhr.mealrec.ui.settings.SettingsFragment
import com.obvenia.uchida001tmhr.mealrec.ui.users.UsersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1 to 6: the start, the drawer, the options menu, the version screen, a start by intent. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun firstStartSeedsEachDatabaseOnceAndASecondStartAddsNothing() {
        // The second start must find the seeded rows and add none, so each count stays one.
        repeat(2) {
            App.start()
            assertEquals(listOf("User"), App.userNames())
            assertEquals(App.userId("User"), App.currentUserId())
            assertEquals(listOf(App.db.DB_PURCHASED_NO), App.purchased())
            assertEquals(1, App.db.queryDatabase_UsersOrderRootDatabase().use { it.count })
            // The seeded user's settings row holds this breakfast time.
            assertEquals(listOf("03:00"), App.rows(App.db.queryDatabase_SettingDatabase(App.userId("User")), "breakfast"))
        }
        // A start that finds the settings and current-user tables empty writes both rows again.
        App.db.deleteDatabase_SettingDatabase()
        App.db.deleteDatabase_CurrentUserDatabase()
        App.start()
        assertEquals(listOf("03:00"), App.rows(App.db.queryDatabase_SettingDatabase(App.userId("User")), "breakfast"))
    }

    @Test
    fun eachDrawerItemOpensItsScreen() {
        val activity = App.start()
        assertTrue(App.screen(activity) is HomeFragment)
        App.open(activity, R.id.nav_users)
        assertTrue(App.screen(activity) is UsersFragment)
        App.open(activity, R.id.nav_settings)
        assertTrue(App.screen(activity) is SettingsFragment)
        App.open(activity, R.id.nav_home)
        assertTrue(App.screen(activity) is HomeFragment)
        App.open(activity, R.id.nav_purchase)
        // The purchase item starts BillingActivity instead of showing a fragment.
        assertEquals(BillingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        App.open(activity, R.id.nav_health_log)
        // The health log item opens the store page of another app.
        assertEquals(Uri.parse("market://details?id=com.obvenia.uchida001tmhr.dietrec"), shadowOf(activity).nextStartedActivity.data)
        // The current screen stays as it was, not HealthLogFragment.
        assertTrue(App.screen(activity) !is HealthLogFragment)
    }

    @Test
    fun drawerSpinnerListsTheUsersAndPickingOneMakesItCurrent() {
        val activity = App.start()
        UsersFragment.addUser("B", false)
        UsersFragment.addUser("C", false)
        // Opened without animation; idling then runs whatever the opening posted before the
        // spinner is read.
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        App.idle()
        val spinner = activity.findViewById<Spinner>(R.id.spinnerSelectUser)
        // Users appear in the order they were added, the seeded one first, and it starts selected.
        assertEquals(listOf("User", "B", "C"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        assertEquals(0, spinner.selectedItemPosition)
        // Picking position 2, user C, must make C the current user.
        spinner.setSelection(2)
        App.idle()
        assertEquals(App.userId("C"), App.currentUserId())
    }

    @Test
    fun optionsMenuItemsSendTheirIntents() {
        val activity = App.start()
        val shadow = shadowOf(activity)
        shadow.clickMenuItem(R.id.evaluation)
        // The rating item opens this app's own store page.
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), shadow.nextStartedActivity.data)
        shadow.clickMenuItem(R.id.opinion)
        val mail = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The opinion item sends a mail intent to the app's address with the subject string.
        assertEquals(Uri.parse("mailto:" + activity.getString(R.string.my_address)), mail.data)
        assertEquals(activity.getString(R.string.opinion_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        shadow.clickMenuItem(R.id.manual)
        assertEquals(Uri.parse(activity.getString(R.string.manual_url)), shadow.nextStartedActivity.data)
        shadow.clickMenuItem(R.id.privacy_policy)
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), shadow.nextStartedActivity.data)
        shadow.clickMenuItem(R.id.version)
        assertEquals(VersionActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }

    @Test
    fun versionScreenShowsNameVersionAndCopyright() {
        val activity = Robolectric.buildActivity(VersionActivity::class.java).setup().get()
        val expected = activity.getString(R.string.app_name) + activity.getString(R.string.version) + "1.0\n" +
            activity.getString(R.string.copyright)
        assertEquals(expected, activity.findViewById<TextView>(R.id.textViewVersionCopyrights).text.toString())
    }

    @Test
    fun startWithNameAndDateShowsThatUsersPhotosOfThatDate() {
        App.start()
        PhotoProvider.register()
        UsersFragment.addUser("B", false)
        // A photo of the other user at the wanted date, and one of B at another date, must both be
        // left out.
        App.addPhoto("User", "2024/03/05", "12:00:00.000")
        val wanted = App.addPhoto("B", "2024/03/05", "12:30:00.000")
        App.addPhoto("B", "2024/03/06", "12:00:00.000")
        // The date extra has no zero padding, yet must match the stored zero-padded date.
        val activity = App.start(Intent().putExtra("name", "B").putExtra("date", "2024/3/5"))
        // Cells with id 0, such as the camera and folder cells, are dropped, leaving only photo
        // rows.
        assertEquals(listOf(wanted), App.grid.map { it.databaseId }.filter { it != 0L })
        // The toolbar title names the user in angle brackets after the home title.
        assertEquals("${activity.getString(R.string.title_home)} <B>", activity.findViewById<Toolbar>(R.id.toolbar).title)
    }
}

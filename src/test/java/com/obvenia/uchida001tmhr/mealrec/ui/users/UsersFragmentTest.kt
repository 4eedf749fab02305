/*
 * Robolectric tests of the Users screen. They cover the order of users kept through adding,
 * dragging, restarting and deleting; refusal of empty and used names on add and rename; the
 * one-user limit without a subscription; default meal times for a new user; and recreating "User"
 * when the last user is deleted. The helpers work the UI as a user would: the floating button
 * opens a popup that register fills and submits, contextMenu calls the fragment's menu callbacks
 * with a built menu, and confirmDelete presses the dialog's positive button. Tests that add users
 * first install the nosubscription package, since without it the floating button only warns.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.users

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.android.internal.view.menu.ContextMenuBuilder
import com.mobeta.android.dslv.DragSortListView
import com.obvenia.uchida001tmhr.mealrec.App
import com.obvenia.uchida001tmhr.mealrec.DataCenter
import com.obvenia.uchida001tmhr.mealrec.MainActivity
import com.obvenia.uchida001tmhr.mealrec.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 19 to 23, and the one-user limit of job 20: the Users screen. */
@RunWith(RobolectricTestRunner::class)
class UsersFragmentTest {
    /**
     * Each call starts a new activity and opens Users, so a second call shows what was stored
     * rather than what the old screen held.
     */
    private fun openUsers(): MainActivity = App.start().also { App.open(it, R.id.nav_users) }

    private fun list(activity: MainActivity) = activity.findViewById<DragSortListView>(R.id.listViewUsers)

    /**
     * Returns the row names in adapter order, read from freshly built views.
     */
    private fun shown(activity: MainActivity): List<String> {
        val list = list(activity)
        return (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.textViewUsersSettingListItem).text.toString()
        }
    }

    /** Types the name into the open popup and registers it. */
    private fun register(name: String) {
        // The popup is found through the application context's latest popup window.
        val popup = shadowOf(App.context).latestPopupWindow.contentView
        popup.findViewById<EditText>(R.id.editTextUsersSettingPopUp).setText(name)
        popup.findViewById<Button>(R.id.buttonUsersSettingPopupRegister).performClick()
        App.idle()
    }

    private fun add(activity: MainActivity, name: String) {
        activity.findViewById<FloatingActionButton>(R.id.fab).performClick()
        register(name)
    }

    /** Long-presses row position and picks the context menu item. */
    private fun contextMenu(activity: MainActivity, position: Int, item: Int) {
        val fragment = App.screen(activity) as UsersFragment
        val list = list(activity)
        val menu = ContextMenuBuilder(activity)
        // onCreateContextMenu fills the builder so that findItem can return the chosen item; the
        // row is passed by its position in the menu info, with id 0.
        fragment.onCreateContextMenu(menu, list, AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, 0))
        fragment.onContextItemSelected(menu.findItem(item))
        App.idle()
    }

    private fun confirmDelete() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.idle()
    }

    @Test
    fun orderIsKeptThroughAddDragNewStartAndDelete() {
        App.install("com.obvenia.uchida001tmhr.nosubscription")
        var activity = openUsers()
        assertEquals(listOf("User"), shown(activity))
        add(activity, "B")
        add(activity, "C")
        assertEquals(listOf("User", "B", "C"), shown(activity))
        // This drags User from first to last. Reopening keeps B, C, User, and the next drag, C to
        // the top, is checked only after a restart.
        list(activity).moveItem(0, 2)
        assertEquals(listOf("B", "C", "User"), shown(activity))
        activity = openUsers()
        assertEquals(listOf("B", "C", "User"), shown(activity))
        list(activity).moveItem(1, 0)
        activity = openUsers()
        assertEquals(listOf("C", "B", "User"), shown(activity))
        // Row 1 is B, so deleting it leaves C and User, both on screen and after another restart.
        contextMenu(activity, 1, R.id.user_setting_edit_context_delete)
        confirmDelete()
        assertEquals(listOf("C", "User"), shown(activity))
        assertEquals(listOf("C", "User"), shown(openUsers()))
    }

    @Test
    fun addRefusesEmptyAndUsedNames() {
        App.install("com.obvenia.uchida001tmhr.nosubscription")
        val activity = openUsers()
        // The empty name is refused with its toast. "User" is refused with a message built from
        // two strings around the name, and the names stay as they were.
        add(activity, "")
        assertEquals(activity.getString(R.string.warning_no_name_of_user), ShadowToast.getTextOfLatestToast())
        add(activity, "User")
        assertEquals(
            activity.getString(R.string.warning_double_name_of_user_1) + "User" + activity.getString(R.string.warning_double_name_of_user_2),
            ShadowToast.getTextOfLatestToast()
        )
        assertEquals(listOf("User"), App.userNames())
    }

    @Test
    fun aSecondUserIsRefusedWhileUnpaid() {
        // Without the nosubscription package, the floating button shows not_multi_users and adds
        // no one.
        val activity = openUsers()
        activity.findViewById<FloatingActionButton>(R.id.fab).performClick()
        assertEquals(activity.getString(R.string.not_multi_users), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("User"), App.userNames())
    }

    @Test
    fun newUserGetsTheDefaultMealTimes() {
        App.install("com.obvenia.uchida001tmhr.nosubscription")
        add(openUsers(), "B")
        // Columns 2 to 7 of the settings row, read by index, hold a new user's six meal start
        // times in meal order.
        val times = App.db.queryDatabase_SettingDatabase(App.userId("B")).use {
            it.moveToFirst()
            (2..7).map { column -> it.getString(column) }
        }
        assertEquals(listOf("03:00", "09:30", "11:00", "14:00", "17:00", "21:00"), times)
    }

    @Test
    fun renameFillsTheNameAndRefusesEmptyAndUsedNames() {
        App.install("com.obvenia.uchida001tmhr.nosubscription")
        val activity = openUsers()
        add(activity, "B")
        // Editing row 1 opens the popup filled with B. An empty name is refused with a toast,
        // "User" leaves the names unchanged, and "Ann" renames B in both the table and the list.
        contextMenu(activity, 1, R.id.user_setting_edit_context_edit)
        val popup = shadowOf(App.context).latestPopupWindow.contentView
        assertEquals("B", popup.findViewById<EditText>(R.id.editTextUsersSettingPopUp).text.toString())
        register("")
        assertEquals(activity.getString(R.string.warning_no_name_of_user), ShadowToast.getTextOfLatestToast())
        register("User")
        assertEquals(listOf("User", "B"), App.userNames())
        register("Ann")
        assertEquals(listOf("User", "Ann"), App.userNames())
        assertEquals(listOf("User", "Ann"), shown(activity))
    }

    @Test
    fun deletingTheLastUserMakesTheDefaultUserAgainAndCurrent() {
        val activity = openUsers()
        val before = App.userId("User")
        // Deleting the only user creates a new "User" with a different id, makes it current, and
        // gives it the default breakfast start of 03:00.
        contextMenu(activity, 0, R.id.user_setting_edit_context_delete)
        confirmDelete()
        assertEquals(listOf("User"), shown(activity))
        val after = App.userId("User")
        assertEquals(false, before == after)
        assertEquals(after, App.currentUserId())
        assertEquals("User", DataCenter().getCurrentUserInString(activity))
        assertEquals(listOf("03:00"), App.rows(App.db.queryDatabase_SettingDatabase(after), "breakfast"))
    }
}

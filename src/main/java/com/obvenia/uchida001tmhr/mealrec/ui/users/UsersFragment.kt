/*
 * Shows the app's users in a drag-sortable list and lets the person add, rename, reorder and
 * delete users, keeping the database in step with the screen. The companion holds shared state:
 * the adapter, the backing list, the root view, the current popup and the activity. onCreateView
 * fills all of these, so addUser, replaceUserName and the delete dialog need it to have run first.
 * Order is kept through DatabaseQueueManager over prev_id/next_id columns, and
 * scan_UsersDatabaseOrder runs after each order change. Adding a second user is refused when a
 * given package is not installed and the purchase table says not purchased.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.users

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager
import com.mobeta.android.dslv.DragSortController
import com.mobeta.android.dslv.DragSortListView
import com.obvenia.uchida001tmhr.mealrec.DataCenter
import com.obvenia.uchida001tmhr.mealrec.DatabaseManager
import com.obvenia.uchida001tmhr.mealrec.R
import com.obvenia.uchida001tmhr.mealrec.ui.settings.SettingsFragment

/**
 * The list is built from the users table in query order and reordered by dragging the handle. A
 * long press opens a context menu for rename or delete.
 */
class UsersFragment : Fragment() {
    /**
     * These members are static, so they outlive any single fragment view and are shared with the
     * nested dialog fragment, which has no reference to the fragment.
     */
    companion object {
        /**
         * Set in onCreateView; any use before that throws UninitializedPropertyAccessException.
         */
        private lateinit var adapter: UsersFragment.ListAdapter
        /**
         * The same list object is handed to the adapter, so adapter.remove/insert change this list
         * too, and changes made here show after notifyDataSetChanged.
         */
        private val userList = ArrayList<UserList>()
        private lateinit var rootView: View
        private lateinit var mPopupWindow: PopupWindow
        /**
         * Used as the Context for every DatabaseManager created here; stays null until
         * onCreateView assigns it.
         */
        private var thisActivity: Activity? = null

        /**
         * Inserts the user row with zeros and a settings row with the SettingsFragment defaults.
         * It then reads the id back by name, hooks the id into the ordering queue and appends the
         * user to the in-memory list. The caller gets the id from the insert, while the list entry
         * uses the id read back by name.
         */
        fun addUser(user: String, adapterFlag: Boolean): Long {
            val databaseManager = DatabaseManager(thisActivity)
            // Locking on the database object makes this block wait for any other block in the app
            // that locks the same object.
            val user_id = synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                databaseManager.insertDatabase_UsersDatabase(user, 0,0, 0)
            }
            synchronized(databaseManager.sqLiteDatabase_SettingDatabase) {
                databaseManager.insertDatabase_SettingDatabase(user_id, SettingsFragment.DEFAULT_BREAKFAST, SettingsFragment.DEFAULT_SNACK_MORNING, SettingsFragment.DEFAULT_LUNCH, SettingsFragment.DEFAULT_SNACK_AFTERNOON, SettingsFragment.DEFAULT_DINNER, SettingsFragment.DEFAULT_SUPPER, 0f)
            }
            // Looking up by name returns the first matching row, so names must be unique; both
            // popups reject a duplicate name before a user is added or renamed.
            val cursor = synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                databaseManager.queryDatabase_UsersDatabase(user)
            }
            // Stays 0 if the lookup finds no row.
            var userId = 0L
            if (cursor.moveToFirst()) {
                userId =  cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            }
            cursor.close()
            /* users ordering database init */
            var usersQueueManager = DatabaseQueueManager(
                databaseManager.sqLiteDatabase_UsersOrderRootDatabase,
                databaseManager.DB_NAME_users_order_root_database,
                "_id",
                "prev_id",
                "next_id",
                null,
                0,
                databaseManager.sqLiteDatabase_UsersDatabase,
                databaseManager.DB_NAME_users_database,
                "_id",
                "prev_id",
                "next_id"
            )
            // Prepares the queue for the new id before it is linked in below.
            usersQueueManager.queueInit(userId)
            val cursorOrder = synchronized(databaseManager.sqLiteDatabase_UsersOrderRootDatabase){
                databaseManager.queryDatabase_UsersOrderRootDatabase()
            }
            // For each row of the order root table, the new id is inserted with that row's prev_id
            // as the second argument, the same insert(id, previousId) call onDrop uses to place an
            // entry.
            if (cursorOrder.moveToFirst()) {
                do {
                    val id = cursorOrder.getLong(cursorOrder.getColumnIndexOrThrow("prev_id"))
                    usersQueueManager.insert(userId, id)
                }while (cursorOrder.moveToNext())
            }
            cursorOrder.close()

            // Runs after the linked list has changed, as every path that reorders or removes users
            // does.
            databaseManager.scan_UsersDatabaseOrder()

            // The new user goes at the end of the in-memory list.
            val data = UserList()
            data.user = user
            data.userId = userId
            userList.add(data)
            // Passing false lets a caller add a user without touching the adapter, which needs
            // onCreateView to have set it.
            if (adapterFlag) adapter.notifyDataSetChanged()
            return user_id
        }

        /**
         * The list position is passed straight to replaceDatabase_UsersDatabase, so the position
         * in the list and the database call must refer to the same user.
         */
        fun replaceUserName(position: Int, user: String) {
            val databaseManager = DatabaseManager(thisActivity)
            synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                databaseManager.replaceDatabase_UsersDatabase(position, user)
            }
            val data = userList[position]
            data.user = user
            userList[position] = data
            adapter.notifyDataSetChanged()
        }

        /**
         * Returns true only when the package manager can give a launch intent for that package,
         * that is, when that app is installed with a launchable activity.
         */
        fun existNoPurchase(context: Context): Boolean {
            val packageString_noPurchase = "com.obvenia.uchida001tmhr.nosubscription"
            val pm = context.packageManager
            val intent = pm.getLaunchIntentForPackage(packageString_noPurchase)
            return intent != null
        }
    }

    private lateinit var viewModel: UsersViewModel
    private lateinit var mDslv: DragSortListView
    private lateinit var mController: DragSortController

    /**
     * from and to are list positions. For a move down, such as from 1 to 3, the item now at 3
     * becomes the predecessor: after the dragged item is removed that item shifts to 2, and the
     * dragged one lands at 3 right after it. For a move up, such as from 3 to 1, the predecessor
     * is the item at 0. A move to 0 passes 0L. A drop at the same place changes nothing.
     */
    private val onDrop = DragSortListView.DropListener { from, to ->
        if (from != to) {
            val databaseManager = DatabaseManager(thisActivity)
            /* users ordering database init */
            var usersQueueManager = DatabaseQueueManager(
                databaseManager.sqLiteDatabase_UsersOrderRootDatabase,
                databaseManager.DB_NAME_users_order_root_database,
                "_id",
                "prev_id",
                "next_id",
                null,
                0,
                databaseManager.sqLiteDatabase_UsersDatabase,
                databaseManager.DB_NAME_users_database,
                "_id",
                "prev_id",
                "next_id"
            )
            // Taken before removal, because positions shift once the item leaves the adapter.
            val item = adapter.getItem(from)!!
            if (from < to) {
                /* Draged user move to postscript. */
                val dragedItem = (adapter.getItem(from) as UserList).userId
                val previousItem = (adapter.getItem(to) as UserList).userId
                usersQueueManager.remove(dragedItem)
                usersQueueManager.insert(dragedItem, previousItem)
                // remove then insert on the ArrayAdapter also reorders userList, since both share
                // one list.
                adapter.remove(item)
                adapter.insert(item, to)
            } else {
                /* Draged user isn't move to postscript. */
                val dragedItem =  (adapter.getItem(from) as UserList).userId
                val previousItem = if (to != 0) (adapter.getItem(to-1) as UserList).userId else 0L
                usersQueueManager.remove(dragedItem)
                usersQueueManager.insert(dragedItem, previousItem)
                adapter.remove(item)
                adapter.insert(item, to)
            }
            // Runs after each queue change.
            databaseManager.scan_UsersDatabaseOrder()
        }
    }

    /**
     * Dragging starts only from the view with id drag_handle. Removal is off and sorting is on, so
     * the list can be reordered but no row can be dragged away. The init and remove modes are
     * passed as raw numbers.
     */
    private fun buildController(dslv: DragSortListView): DragSortController {
        val controller = DragSortController(dslv)
        controller.setDragHandleId(R.id.drag_handle)
        controller.setRemoveEnabled(false)
        controller.setSortEnabled(true)
        controller.setDragInitMode(0)
        controller.setRemoveMode(1)
        controller.setBackgroundColor(Color.LTGRAY)
        return controller
    }

    /**
     * The layout resource 0 given to ArrayAdapter is never used, because getView inflates its own
     * row layout and only sets the user name text.
     */
    private inner class ListAdapter(context: Context, objects: List<UserList>) :
        ArrayAdapter<UserList>(context, 0, objects) {
        private var mInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        private lateinit var mUser: TextView
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var mView = convertView
            // A recycled row view is reused when the list offers one; a row is inflated only when
            // there is none.
            if (mView == null) {
                mView = mInflater.inflate(R.layout.users_setting_list_item, null)
            }
            val data = getItem(position)
            if (data != null ) {
                mUser = mView!!.findViewById(R.id.textViewUsersSettingListItem)
                mUser.text = data.user
            }
            return mView!!
        }
    }

    /**
     * Sets the shared statics first, because the FAB handler, addUser and the dialog all read
     * them. It then loads every user into userList and wires the drag-sort list.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        rootView =
            inflater.inflate(R.layout.fragment_users, container, false)
        thisActivity = activity
        val fab: FloatingActionButton = rootView.findViewById(R.id.fab)
        val databaseManager = DatabaseManager(thisActivity)

        fab.setOnClickListener {
            // The limit applies only when the package is absent. It reads just the first purchase
            // row; if that says not purchased and at least one user exists, a toast is shown and
            // nothing is added. An empty purchase table means no limit.
            if (!existNoPurchase(rootView.context)) {
                /* you have chance to set 1 user only, if you have no purchase */
                val cursorPurchase =
                    synchronized(databaseManager.sqLiteDatabase_PurchaseDatabase) {
                        databaseManager.queryDatabase_PurchaseDatabase()
                    }
                if (cursorPurchase.moveToFirst()) {
                    val purchase =
                        cursorPurchase.getLong(cursorPurchase.getColumnIndexOrThrow("purchased"))
                    if (purchase == databaseManager.DB_PURCHASED_NO) {
                        val cursorUsers =
                            synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                                databaseManager.queryDatabase_UsersDatabase()
                        }
                        if (cursorUsers.count >= 1) {
                            val text = resources.getString(R.string.not_multi_users)
                            Toast.makeText(
                                activity,
                                text,
                                Toast.LENGTH_SHORT
                            ).show()
                            // Both cursors are closed before the early return so neither is
                            // leaked.
                            cursorUsers.close()
                            cursorPurchase.close()
                            return@setOnClickListener
                        }
                        cursorUsers.close()
                    }
                }
                cursorPurchase.close()
            }
            val inflater: LayoutInflater
            // A new popup is made on every tap and replaces the shared reference, which the
            // register and cancel handlers read when clicked.
            mPopupWindow = PopupWindow(rootView.context)

            inflater = layoutInflater
            val mView = inflater.inflate(R.layout.users_setting_user_edit_popup, null)
            val register = mView.findViewById<Button>(R.id.buttonUsersSettingPopupRegister)
            val cancel = mView.findViewById<Button>(R.id.buttonUsersSettingPopupCancel)
            register.setOnClickListener {
                if (mPopupWindow.isShowing) {
                    val editText = mView.findViewById<EditText>(R.id.editTextUsersSettingPopUp)
                    val user = editText.text.toString()
                    /* Check the same user name */
                    if (user == "") {
                        val text =
                            resources.getString(R.string.warning_no_name_of_user)
                        Toast.makeText(rootView.context, text, Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    } else {
                        val cursor = synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                            databaseManager.queryDatabase_UsersDatabase()
                        }
                        if (cursor.moveToFirst()) {
                            do {
                                // Compares the name with every stored name, case-sensitively, and
                                // rejects any exact match.
                                if (user == cursor.getString(cursor.getColumnIndexOrThrow("user"))) {
                                    val text1 = resources.getString(R.string.warning_double_name_of_user_1)
                                    val text2 = resources.getString(R.string.warning_double_name_of_user_2)
                                    Toast.makeText(rootView.context, text1+user+text2, Toast.LENGTH_SHORT).show()
                                    cursor.close()
                                    return@setOnClickListener
                                }
                            }while (cursor.moveToNext())
                        }
                        cursor.close()
                    }
                    // true here because the adapter exists by the time the FAB can be tapped.
                    addUser(user, true)
                    if (mPopupWindow.isShowing) mPopupWindow.dismiss()
                }
            }
            cancel.setOnClickListener { if (mPopupWindow.isShowing) mPopupWindow.dismiss() }

            mPopupWindow.contentView = mView
            mPopupWindow.setBackgroundDrawable(getDrawableResource(R.drawable.popup_background))
            mPopupWindow.isOutsideTouchable = true
            mPopupWindow.isFocusable = true
            // 300 dp is turned into pixels for this screen; at a density of 2.0 that gives 600 px.
            val popWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                300f,
                resources.displayMetrics
            )
            mPopupWindow.width = popWidth.toInt()
            mPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mPopupWindow.showAtLocation(register, Gravity.CENTER, 0, 0)
        }

        // The list is static and survives the view being recreated, so it is cleared first or
        // every reload would add the users again.
        userList.clear()
        val cursor =
            synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                databaseManager.queryDatabase_UsersDatabase()
            }
        if (cursor.moveToFirst()) {
            do {
                val user: String = cursor.getString(cursor.getColumnIndexOrThrow("user"))
                val userId: Long = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                val data = UserList()
                data.user = user
                data.userId = userId
                userList.add(data)
            }while (cursor.moveToNext())
        }
        cursor.close()
        // The adapter wraps userList itself, so later changes to either one stay in step.
        adapter = ListAdapter(rootView.context, userList)
        mDslv = rootView.findViewById(R.id.listViewUsers)
        mDslv.adapter = adapter
        // A long press on a row now calls onCreateContextMenu.
        registerForContextMenu(mDslv)
        mController = buildController(mDslv)
        // The same controller draws the floating row and handles touches, so both calls are needed
        // for dragging to work.
        mDslv.setFloatViewManager(mController)
        mDslv.setOnTouchListener(mController)
        mDslv.setDragEnabled(true)
        mDslv.setDropListener(onDrop)
        return rootView
    }

    private fun getDrawableResource(id: Int): Drawable? {
        return ResourcesCompat.getDrawable(resources, id, null)
    }

    /* Regist the method context menu opened */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        view: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, view, menuInfo)
        // Only the users list builds this menu. The pressed position is saved in DataCenter so the
        // rename handler and the delete dialog, which run later, can find the row.
        if (view.id == R.id.listViewUsers) {
            val title: String = resources.getString(R.string.users_setting_edit_context_title)
            menu.setHeaderTitle(title)
            val acmi = menuInfo as AdapterView.AdapterContextMenuInfo?
            DataCenter.currentPosition_UsersSetting = acmi!!.position
            val inflater = MenuInflater(view.context)
            inflater.inflate(R.menu.menu_context_user_edit, menu)
        }
    }

    /**
     * Returns true for every item, so the selection is never passed on.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val currentPosition = DataCenter.currentPosition_UsersSetting
        when (item.itemId) {
            R.id.user_setting_edit_context_delete -> {
                // The dialog reads the target row from DataCenter.currentPosition_UsersSetting,
                // not from arguments.
                val newFragment: DialogFragment =
                    DeleteConfirmationFragment()
                newFragment.show(
                    parentFragmentManager,
                    ""
                )
            }
            R.id.user_setting_edit_context_edit -> {
                val inflater: LayoutInflater
                val popWidth: Int
                // Rename uses the same popup layout and size as adding a user; only the register
                // action and the pre-filled text differ.
                mPopupWindow = PopupWindow(rootView.context)
                inflater = layoutInflater
                val mView = inflater.inflate(R.layout.users_setting_user_edit_popup, null)
                val register = mView.findViewById<Button>(R.id.buttonUsersSettingPopupRegister)
                val cancel = mView.findViewById<Button>(R.id.buttonUsersSettingPopupCancel)
                register.setOnClickListener {
                    if (mPopupWindow.isShowing) {
                        val editText = mView.findViewById<EditText>(R.id.editTextUsersSettingPopUp)
                        val user = editText.text.toString()
                        if (user == "") {
                            val text =
                                resources.getString(R.string.warning_no_name_of_user)
                            Toast.makeText(mView.context, text, Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        } else {
                            val databaseManager = DatabaseManager(thisActivity)
                            // Any row already holding this name is rejected, including the user's
                            // own current name, so saving an unchanged name shows the duplicate
                            // warning.
                            val cursor = synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                                databaseManager.queryDatabase_UsersDatabase(
                                    user
                                )
                            }
                            if (cursor.moveToFirst()) {
                                val text1 = resources.getString(R.string.warning_double_name_of_user_1)
                                val text2 = resources.getString(R.string.warning_double_name_of_user_2)
                                Toast.makeText(mView.context, text1+user+text2, Toast.LENGTH_SHORT).show()
                                cursor.close()
                                return@setOnClickListener
                            }
                            cursor.close()
                        }
                        // currentPosition was captured when the menu item was chosen, so it points
                        // at the long-pressed row.
                        replaceUserName(currentPosition, user)
                        if (mPopupWindow.isShowing) mPopupWindow.dismiss()
                    }
                }
                cancel.setOnClickListener { if (mPopupWindow.isShowing) mPopupWindow.dismiss() }
                mPopupWindow.contentView = mView
                mPopupWindow.setBackgroundDrawable(getDrawableResource(R.drawable.popup_background))
                mPopupWindow.isOutsideTouchable = true
                mPopupWindow.isFocusable = true
                popWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    300f,
                    resources.displayMetrics
                ).toInt()
                mPopupWindow.width = popWidth
                mPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val databaseManager = DatabaseManager(thisActivity)
                val cursor = synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                    databaseManager.queryDatabase_UsersDatabase()
                }
                // Fills in the current name by walking the users cursor to the row whose index
                // equals the list position, which relies on the query order matching the list
                // order.
                if (cursor.moveToFirst()) {
                    var i = 0
                    do {
                        if (i == currentPosition) {
                            val editText = mView.findViewById<EditText>(R.id.editTextUsersSettingPopUp)
                            editText.setText(cursor.getString(cursor.getColumnIndexOrThrow("user")))
                        }
                        i++
                    }while (cursor.moveToNext())
                }
                cursor.close()
                mPopupWindow.showAtLocation(register, Gravity.CENTER, 0, 0)
            }
        }
        return true
    }

    /**
     * A nested class rather than an inner one, so the framework can recreate it with the empty
     * constructor; it reaches shared state only through the companion.
     */
    class DeleteConfirmationFragment() : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(resources.getString(R.string.users_setting_title_delete))
                .setPositiveButton(
                    resources.getString(R.string.users_setting_message_delete)
                ) { dialog, id ->
                    val currentPosition: Int =
                        DataCenter.currentPosition_UsersSetting
                    // Uses the companion's activity, set by onCreateView.
                    val databaseManager = DatabaseManager(
                        thisActivity
                    )
                    var usersId = 0L
                    val cursor = synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                        databaseManager.queryDatabase_UsersDatabase()
                    }
                    // Walks the users table to the row at the saved position to get that user's
                    // id; usersId stays 0 if the position is past the last row.
                    var i = 0
                    if (cursor.moveToFirst()) {
                        do {
                            if (i == currentPosition) {
                                usersId =
                                    cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                            }
                            i++
                        }while (cursor.moveToNext())
                    }
                    cursor.close()
                    /* users ordering database init */
                    val usersQueueManager = DatabaseQueueManager(
                        databaseManager.sqLiteDatabase_UsersOrderRootDatabase,
                        databaseManager.DB_NAME_users_order_root_database,
                        "_id",
                        "prev_id",
                        "next_id",
                        null,
                        0,
                        databaseManager.sqLiteDatabase_UsersDatabase,
                        databaseManager.DB_NAME_users_database,
                        "_id",
                        "prev_id",
                        "next_id"
                    )
                            // Every row returned for usersId is taken out of the ordering queue
                            // before the order is rescanned and the user's data is deleted.
                            val usersCursor = synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                        databaseManager.queryDatabase_UsersDatabase(usersId)
                    }
                    if (usersCursor.moveToFirst()) {
                        do {
                            val id = usersCursor.getLong(usersCursor.getColumnIndexOrThrow("_id"))
                            usersQueueManager.remove(id)
                        } while (usersCursor.moveToNext())
                    }
                    usersCursor.close()
                    databaseManager.scan_UsersDatabaseOrder()

                    // Deletes every stored row for this user id.
                    databaseManager.deleteAllDatabase_ForUser(usersId)
                    // Removing through the adapter also removes the entry from the shared
                    // userList.
                    adapter.remove(adapter.getItem(currentPosition))
                    adapter.notifyDataSetChanged()
                    // If no users remain, a user with the default name is created and made the
                    // current user, so the users table is never left empty after a delete.
                    val cursorCHeck = synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                        databaseManager.queryDatabase_UsersDatabase()
                    }
                    if (!cursorCHeck.moveToFirst()) {
                        val user = getString(R.string.defaultCurrentUserName)
                        val userId = addUser(user, true)
                        synchronized(databaseManager.sqLiteDatabase_CurrentUserDatabase) {
                            databaseManager.replaceDatabase_CurrentUserDatabase(userId)
                        }
                    }
                    cursorCHeck.close()
                }
                .setNegativeButton(
                    resources.getString(R.string.users_setting_message_cancel)
                ) { dialog, id ->
                    // User cancelled the dialog
                }
            // Create the AlertDialog object and return it
            return builder.create()
        }
    }

    /**
     * The view model is scoped to this fragment and fetched once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(
            UsersViewModel::class.java)
    }

    /**
     * One list row: the shown name and its database id, which stays 0 until it is set.
     */
    private class UserList {
        var user: String? = null
        var userId: Long = 0
    }

}

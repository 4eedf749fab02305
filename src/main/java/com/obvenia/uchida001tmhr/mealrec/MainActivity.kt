/*
 * Sets up the main screen. It copies optional "name" and "date" intent extras into DataCenter,
 * opens every database through DatabaseManager, and inserts a default row into each table that is
 * still empty. It then builds the navigation drawer, whose header spinner lists the users and
 * saves the chosen one as the current user. The seeding order matters: users are seeded before the
 * current-user row, so that row can take the first user's id, and that id is then written into the
 * settings row. The options menu opens external pages, a mail composer or the version screen.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import com.obvenia.uchida001tmhr.mealrec.ui.settings.SettingsFragment
import com.obvenia.uchida001tmhr.mealrec.ui.users.UsersFragment

class MainActivity : AppCompatActivity() {
    /**
     * Assigned at the end of onCreate and read again in onSupportNavigateUp, so navigating up
     * depends on onCreate having finished.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Stays 0 unless the current-user table was empty and a user row exists. The settings seed
     * below then uses it as the owning user.
     */
    private var currentUser: Long = 0
    /**
     * One entry per spinner row. Its index in userList matches the adapter position because both
     * are filled in the same loop.
     */
    internal class UserList {
        var userId: Long = 0
        var user: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        var cursor: Cursor?
        if (intent != null && intent.extras != null) {
            DataCenter.intentName = intent.getStringExtra("name")
            DataCenter.intentDate = intent.getStringExtra("date")
        } else {
            DataCenter.intentName = null
            DataCenter.intentDate = null
        }
        val context: Context = this@MainActivity
        val databaseManager = DatabaseManager(context)
        // Must run before any of the queries below, which read the opened database handles.
        databaseManager.openDatabase_All(context)
        // Seed each database with its default row when it is still empty
        synchronized(databaseManager.sqLiteDatabase_UsersOrderRootDatabase) {
            cursor = databaseManager.queryDatabase_UsersOrderRootDatabase()
        }
        // No row in the root table, so it gets a single (0, 0, 0) row.
        if (!cursor!!.moveToFirst()) {
            synchronized(databaseManager.sqLiteDatabase_UsersOrderRootDatabase) {
                databaseManager.insertDatabase_UsersOrderRootDatabase(0, 0, 0)
            }
        }
        cursor!!.close()
        synchronized(databaseManager.sqLiteDatabase_UsersDatabase) { cursor = databaseManager.queryDatabase_UsersDatabase() }
        // An empty users table gets one user with the localized default name before the
        // current-user check runs.
        if (!cursor!!.moveToFirst()) {
            val string = resources.getString(R.string.defaultCurrentUserName)
            UsersFragment.addUser(string, false)
        }
        cursor!!.close()
        synchronized(databaseManager.sqLiteDatabase_CurrentUserDatabase) {
            cursor = databaseManager.queryDatabase_CurrentUserDatabase()
        }
        // No current user is stored yet, so the first user's _id is used. Because the users table
        // was seeded just above, a row is normally present; otherwise currentUser stays 0.
        if (!cursor!!.moveToFirst()) {
            var cursorUsers: Cursor?
            synchronized(databaseManager.sqLiteDatabase_UsersDatabase) { cursorUsers = databaseManager.queryDatabase_UsersDatabase() }
            if (cursorUsers!!.moveToFirst()) {
                currentUser = cursorUsers!!.getLong(cursorUsers!!.getColumnIndexOrThrow("_id"))
            }
            cursorUsers!!.close()
            synchronized(databaseManager.sqLiteDatabase_CurrentUserDatabase) {
                databaseManager.insertDatabase_CurrentUserDatabase(currentUser)
            }
        }
        cursor!!.close()
        synchronized(databaseManager.SQLiteDatabase_PurchaseDatabase as Any) {
            cursor = databaseManager.queryDatabase_PurchaseDatabase()
        }
        // A new install starts with the purchase state DB_PURCHASED_NO.
        if (!cursor!!.moveToFirst()) {
            synchronized(databaseManager.SQLiteDatabase_PurchaseDatabase as Any) {
                databaseManager.insertDatabase_PurchaseDatabase(databaseManager.DB_PURCHASED_NO)
            }
        }
        cursor!!.close()
        synchronized(databaseManager.sqLiteDatabase_SettingDatabase) { cursor = databaseManager.queryDatabase_SettingDatabase() }
        // Settings are seeded for currentUser with the default meal times from SettingsFragment
        // and a trailing 0f.
        if (!cursor!!.moveToFirst()) {
            synchronized(databaseManager.sqLiteDatabase_SettingDatabase) {
                databaseManager.insertDatabase_SettingDatabase(currentUser, SettingsFragment.DEFAULT_BREAKFAST, SettingsFragment.DEFAULT_SNACK_MORNING, SettingsFragment.DEFAULT_LUNCH, SettingsFragment.DEFAULT_SNACK_AFTERNOON, SettingsFragment.DEFAULT_DINNER, SettingsFragment.DEFAULT_SUPPER, 0f)
            }
        }
        cursor!!.close()
        // Created once and shared with the drawer listener, which empties and refills both lists
        // on every open.
        val userList: ArrayList<UserList> = ArrayList()
        val arrayAdapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_checked)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        // Reloads the user list each time the drawer opens, so users added or removed elsewhere
        // appear without restarting the activity.
        drawerLayout.addDrawerListener(@SuppressLint("Recycle") object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Both start at 0. If the stored user id is not found in the users table, the
                // spinner falls back to the first entry.
                var selectUser: Long = 0
                var cursor: Cursor?
                var numCountBegin = 0
                userList.clear()
                arrayAdapter.clear()
                synchronized(databaseManager.sqLiteDatabase_CurrentUserDatabase) {
                    cursor = databaseManager.queryDatabase_CurrentUserDatabase()
                }
                if (cursor!!.moveToFirst()) {
                    selectUser = cursor!!.getLong(cursor!!.getColumnIndexOrThrow("user"))
                }
                cursor!!.close()
                synchronized(databaseManager.sqLiteDatabase_UsersDatabase) {
                    cursor = databaseManager.queryDatabase_UsersDatabase()
                }
                if (cursor!!.moveToFirst()) {
                    var numCount = 0
                    do {
                        val userId = cursor!!.getLong(cursor!!.getColumnIndexOrThrow("_id"))
                        val user = cursor!!.getString(cursor!!.getColumnIndexOrThrow("user"))
                        // Remembers the row index of the stored user. With ids 3, 5, 8 and a
                        // stored user 5, numCountBegin becomes 1.
                        if (userId == selectUser) numCountBegin = numCount
                        arrayAdapter.add(user)
                        val userListLine = UserList()
                        userListLine.userId = userId
                        userListLine.user = user
                        userList.add(userListLine)
                        ++numCount
                    } while (cursor!!.moveToNext())
                }
                cursor!!.close()
                val navigationView: NavigationView = drawerLayout.findViewById(R.id.nav_view)
                val navigationViewHeaderView: View = navigationView.getHeaderView(0)
                val spinnerSelectUser: Spinner = navigationViewHeaderView.findViewById(R.id.spinnerSelectUser)
                spinnerSelectUser.adapter = arrayAdapter
                // Selects the current user before the listener is attached, so the spinner opens
                // on that user's name.
                spinnerSelectUser.setSelection(numCountBegin)
                spinnerSelectUser.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // position indexes userList directly because the adapter and the list were
                        // filled in the same order.
                        val userListLine = userList[position]
                        // The id is looked up again by user name instead of being taken from
                        // userListLine.userId. The first matching row becomes the current user.
                        synchronized(databaseManager.DB_NAME_users_database) { cursor = databaseManager.queryDatabase_UsersDatabase(userListLine.user!!) }
                        if (cursor!!.moveToFirst()) {
                            val userId = cursor!!.getLong(cursor!!.getColumnIndexOrThrow("_id"))
                            synchronized(databaseManager.sqLiteDatabase_CurrentUserDatabase) {
                                databaseManager.replaceDatabase_CurrentUserDatabase(userId)
                            }
                        }
                        cursor!!.close()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }
        })
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController: NavController = navHostFragment.navController
        // These five destinations are treated as top level, so they show the drawer toggle instead
        // of an up arrow. The fallback listener returns false when there is nothing to navigate up
        // to.
        appBarConfiguration = AppBarConfiguration.Builder(
            R.id.nav_users,R.id.nav_home,R.id.nav_settings,R.id.nav_purchase,R.id.nav_health_log) .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }.build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navigationView.setupWithNavController(navController)
    }

    /**
     * Tries the navigation graph first and only falls back to the default up handling when
     * navigateUp returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController: NavController = findNavController(R.id.nav_host_fragment)
        return (navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Each handled item starts an activity and returns true to consume the event. Unknown ids go
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var uri: Uri
        when (item.itemId) {
            R.id.evaluation -> {
                // Builds a market details URI for this app's own package, so the store page for
                // this app opens.
                uri = Uri.parse("market://details?id=" + packageName)
                // Assigning intent replaces the activity's intent property with this new Intent.
                intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                return true
            }
            R.id.opinion -> {
                uri = Uri.parse("mailto:" + getString(R.string.my_address))
                // ACTION_SENDTO with a mailto URI targets mail apps, with the subject filled from
                // resources.
                intent = Intent(Intent.ACTION_SENDTO, uri)
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.opinion_subject))
                startActivity(intent)
                return true
            }
            R.id.manual -> {
                uri = Uri.parse(getString(R.string.manual_url))
                intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                uri = Uri.parse(getString(R.string.privacy_policy_url))
                intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                return true
            }
            R.id.version -> {
                // The version screen is an in-app activity, not an external URI.
                intent = Intent(this, VersionActivity::class.java)
                startActivity(intent)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}

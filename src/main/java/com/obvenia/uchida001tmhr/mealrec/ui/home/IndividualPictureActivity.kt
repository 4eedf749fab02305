/*
 * Hosts a swipeable view of meal photos. It reads photo ids and a start position from the
 * launching intent, hands the ids to an IndividualPicturePagerAdapter on a ViewPager2, and jumps
 * to the start page. Before that it consults the user tables through DatabaseManager to set the
 * current user or to find a name for the title. The running instance is kept in a companion field.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.obvenia.uchida001tmhr.mealrec.DatabaseManager
import com.obvenia.uchida001tmhr.mealrec.R

class IndividualPictureActivity: AppCompatActivity() {

    companion object {
        /**
         * Assigned at the start of onCreate; reading it before any instance has been created
         * throws, as it is lateinit.
         */
        lateinit var thisActivity: IndividualPictureActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_individual_picture)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        thisActivity = this

        val manager = DatabaseManager(thisActivity)
        val cursor = manager.queryDatabase_UsersDatabase("")
        var userName = ""

        // When the users query returns a row, the first row's id becomes the current user.
        // Otherwise the stored current user's id is used to look up a name for the title.
        if (cursor.moveToFirst()) {

            val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            manager.replaceDatabase_CurrentUserDatabase(id)

        } else {

            val cursorUser = manager.queryDatabase_CurrentUserDatabase()
            val userId = if (cursorUser.moveToFirst()) {
                cursorUser.getLong(cursorUser.getColumnIndexOrThrow("user"))
            } else 0L

            cursorUser.close()

            val cursorUserName = manager.queryDatabase_UsersDatabase(userId)
            if (cursorUserName.moveToFirst()) userName = cursorUserName.getString(cursorUserName.getColumnIndexOrThrow("user"))
            cursorUserName.close()

        }

        cursor.close()
        title = getString(R.string.title_home) + " <" + userName + ">"

        val pictureIds = intent.getLongArrayExtra("pictureIds")
        val pictureIdList = ArrayList<Long>()
        // A missing extra leaves the list empty, so the pager gets no pages.
        pictureIds?.forEach { pictureIdList.add(it) }

        val individualPicturePagerAdapter = IndividualPicturePagerAdapter(thisActivity)
        individualPicturePagerAdapter.addAll(pictureIdList)

        val viewPagerIndividualPicture = findViewById<ViewPager2>(R.id.viewPagerIndividualPicture)
        // Keeps two pages on each side of the current one built, so neighbouring photos are ready
        // before a swipe.
        viewPagerIndividualPicture.offscreenPageLimit = 2
        viewPagerIndividualPicture.adapter = individualPicturePagerAdapter

        // The pager position of the tapped photo; it defaults to page 0.
        val firstPosition = intent.getIntExtra("firstPosition", 0)
        // Passing false skips the scroll animation, so the pager opens directly on that page.
        viewPagerIndividualPicture.setCurrentItem(firstPosition, false)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow simply finishes this activity.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}

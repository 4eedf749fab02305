/*
 * Tracks which grid positions are selected while the action mode is open and, on delete, removes
 * the database row of each selected photo, then has the fragment show its photos again.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.AbsListView
import com.obvenia.uchida001tmhr.mealrec.DatabaseManager
import com.obvenia.uchida001tmhr.mealrec.R

/**
 * Multi-select in the home grid: the action mode counts the selected cells and deletes the
 * selected photos' rows. The camera, folder, date and blank cells have no row (databaseId 0).
 */
class MultiChoiceListener(private val sqlManager: DatabaseManager, private val fragment: HomeFragment) :
    AbsListView.MultiChoiceModeListener {
    /**
     * Grid positions, not row ids; being a set, a position counts once.
     */
    private val selectedPositions = HashSet<Int>()

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_home_multi_choice, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onItemCheckedStateChanged(mode: ActionMode, position: Int, id: Long, checked: Boolean) {
        if (checked) selectedPositions.add(position) else selectedPositions.remove(position)
        // For example, ticking three cells and then unticking one shows a count of 2.
        mode.title = fragment.getString(R.string.home_multi_choice_selected, selectedPositions.size)
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId != R.id.home_multi_choice_delete) return false
        // Positions index HomeFragment.gImageList, so they must still match the grid the user
        // selected in.
        for (position in selectedPositions) {
            val databaseId = HomeFragment.gImageList[position].databaseId
            if (databaseId != 0L) sqlManager.deleteDatabase_PhotoDatabase_ByID(databaseId)
        }
        // Runs after the loop, because ending the mode calls onDestroyActionMode, which clears the
        // set.
        mode.finish()
        fragment.displayPhotos(fragment.requireContext(), "", "")
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        selectedPositions.clear()
    }
}

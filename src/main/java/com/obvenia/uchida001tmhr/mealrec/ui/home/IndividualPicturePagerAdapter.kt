/*
 * Turns a list of picture ids into ViewPager2 pages, each a new IndividualPictureFragment given
 * its id under the "pictureId" argument.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class IndividualPicturePagerAdapter(fm: FragmentActivity): FragmentStateAdapter(fm) {
    private var mIndexes: ArrayList<Long> = ArrayList()

    fun addAll(indexes: ArrayList<Long>) {
        // Keeps the caller's list itself and notifies nothing, so the pages reflect it only when
        // the pager next asks for them.
        mIndexes = indexes
    }

    override fun getItemCount(): Int {
        return mIndexes.size
    }

    override fun createFragment(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putLong("pictureId", mIndexes[position])
        val individualFrag = IndividualPictureFragment()
        individualFrag.arguments =bundle
        return individualFrag
    }
}

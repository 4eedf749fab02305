/*
 * Acts as a pass-through navigation destination: when its view would be created it calls
 * CommonFunc().invokeHealthLog with the activity, "MainActivity" and no user name or date, then
 * pops itself off the navigation back stack.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.healthlog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.obvenia.uchida001tmhr.mealrec.CommonFunc

class HealthLogFragment : Fragment() {

    private lateinit var viewModel: HealthLogViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        CommonFunc().invokeHealthLog(requireActivity(), "MainActivity", null, null)
        // Popping right after the call keeps this empty destination off the back stack.
        findNavController().popBackStack()

        // Returning null gives the fragment no view of its own.
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(HealthLogViewModel::class.java)
    }

}

/*
 * Exposes a fixed placeholder text as read-only LiveData, backed by a private mutable holder set
 * at construction.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
}

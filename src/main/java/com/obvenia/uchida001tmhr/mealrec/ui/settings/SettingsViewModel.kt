/*
 * Declares an Android ViewModel subclass that adds no state or behaviour.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.settings

import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel() {
}

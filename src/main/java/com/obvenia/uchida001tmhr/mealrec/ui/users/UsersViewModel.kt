/*
 * Declares an Android ViewModel subclass that adds no state or behaviour.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.users

import androidx.lifecycle.ViewModel

class UsersViewModel : ViewModel() {
}

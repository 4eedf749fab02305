/*
 * Empty view model that holds no state or logic for the health-log screen.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.healthlog

import androidx.lifecycle.ViewModel

class HealthLogViewModel : ViewModel() {
}

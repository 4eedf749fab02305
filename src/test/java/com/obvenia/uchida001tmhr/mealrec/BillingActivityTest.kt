/*
 * Starts the app, then the billing screen without a Play service, and checks that no subscription
 * row appears and the purchase table still says not bought.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 25: the billing screen, against Play's real billing client, which has no Play service here. */
@RunWith(RobolectricTestRunner::class)
class BillingActivityTest {
    @Test
    fun billingScreenListsNothingAndTheAppStaysUnpaidWithoutPlay() {
        App.start()
        val billing = Robolectric.buildActivity(BillingActivity::class.java).setup().get()
        App.idle()
        val rows = billing.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The first child of the content's root view must hold no rows.
        assertEquals(0, (rows.getChildAt(0) as ViewGroup).childCount)
        assertEquals(listOf(App.db.DB_PURCHASED_NO), App.purchased())
    }
}

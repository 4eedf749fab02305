/*
 * Adapts a HomeFragment to a (Context, String, String) -> Unit function that forwards each call to
 * displayPhotos.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.content.Context

@Suppress("FunctionNaming")
private class DisplayPhotosRef1(private val fragment: HomeFragment) :
    (Context, String, String) -> Unit {

    override fun invoke(p1: Context, p2: String, p3: String) = fragment.displayPhotos(p1, p2, p3)
}

/*
 * Exposes HomeFragment.displayPhotos as a three-argument function object, and invoking it passes
 * the context and both strings through unchanged.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.content.Context

@Suppress("FunctionNaming")
private class DisplayPhotosRef2(private val fragment: HomeFragment) :
    (Context, String, String) -> Unit {

    override fun invoke(p1: Context, p2: String, p3: String) = fragment.displayPhotos(p1, p2, p3)
}

/*
 * Makes a button shrink to 90% of its size on both axes while pressed and return to full size when
 * released, as visual press feedback.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class PushButton: AppCompatButton {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setPressed(pressed: Boolean) {
        if (pressed) {
            scaleY = 0.9f
            scaleX = 0.9f
        } else {
            scaleY = 1.0f
            scaleX = 1.0f
        }
        super.setPressed(pressed)
    }
}

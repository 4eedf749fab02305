package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/**
 * Makes a grid thumbnail from a photo, each step from the one before: the original, the photo
 * scaled to fill the cell and turned, the square of side size cut from its middle, and that square
 * inside (rounded) and outside (outer rounded) its circle.
 */
class SharedCircleConverter(private val bitmap: Bitmap, private val size: Float) {
    private var scaled: Bitmap? = null
    private var cropped: Bitmap? = null

    fun getOriginal(): Bitmap = bitmap

    /** Scaled so that the turned photo covers width x height, and turned by rotation degrees. */
    fun getScaled(width: Int, height: Int, filter: Boolean, rotation: Float): Bitmap {
        val turned = rotation % 180f != 0f
        val turnedWidth = if (turned) bitmap.height else bitmap.width
        val turnedHeight = if (turned) bitmap.width else bitmap.height
        val scale = maxOf(width.toFloat() / turnedWidth, height.toFloat() / turnedHeight)
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postRotate(rotation)
        scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, filter)
        return scaled!!
    }

    /** The middle square of the scaled photo; the photo is turned here only if not yet scaled. */
    fun getCropped(rotation: Float): Bitmap {
        val source = scaled ?: getScaled(size.toInt(), size.toInt(), true, rotation)
        val side = minOf(size.toInt(), source.width, source.height)
        cropped = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        return cropped!!
    }

    fun getRounded(): Bitmap = circle(PorterDuff.Mode.DST_IN)

    fun getOuterRounded(): Bitmap = circle(PorterDuff.Mode.DST_OUT)

    /** The cropped square with its circle kept (DST_IN) or cut out (DST_OUT). */
    private fun circle(mode: PorterDuff.Mode): Bitmap {
        val square = cropped ?: getCropped(0f)
        val result = square.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.xfermode = PorterDuffXfermode(mode)
        val radius = square.width / 2f
        Canvas(result).drawCircle(radius, radius, radius, paint)
        return result
    }
}

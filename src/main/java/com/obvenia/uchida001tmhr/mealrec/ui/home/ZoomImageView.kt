/*
 * Shows a bitmap through a matrix that is fitted and centred on the first draw, then changed by
 * two-finger pinch and drag. onTouchEvent sends events to a GestureDetector, and also to a
 * ScaleGestureDetector when two or more pointers move. Both listeners post a scale or translation
 * onto bitmapMatrix and invalidate so that onDraw repaints. A double tap replaces the matrix and
 * sets the first-draw flag so the next draw refits. Nothing is drawn until setBitmap has supplied
 * a bitmap.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ScaleGestureDetector.SimpleOnScaleGestureListener
import androidx.appcompat.widget.AppCompatImageView

class ZoomImageView : AppCompatImageView {
    /** Set by each constructor just before init() builds the detectors from it. */
    private lateinit var thisContext: Context

    /**
     * Accumulates every transform: first the fit scale and centring offset from onDraw, then each
     * pinch and drag posted after them.
     */
    private var bitmapMatrix = Matrix()
    private var mGestureDetector: GestureDetector? = null
    private var mScaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Holds a per-event factor, not the total zoom. onScale overwrites it with the detector's
     * ratio since the previous event.
     */
    private var mLastScaleFactor = 1f
    /**
     * The pinch focus is taken once in onScaleBegin, so the whole gesture zooms about this point
     * even if the fingers drift.
     */
    private var touchPointX = 0f
    private var touchPointY = 0f
    private var mBitmap: Bitmap? = null
    private var mBitmapSave: Bitmap? = null
    /**
     * Stays true until onDraw has fitted the bitmap. A double tap sets it again to ask for a
     * refit.
     */
    private var isChangedFirstDraw = true
    private val mPaint = Paint()
    /**
     * The pointer count at which a move counts as a pinch or a two-finger drag.
     */
    private val mMultiTap = 2

    /** set Context and Detector  */
    constructor(context: Context) : super(context) {
        thisContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        thisContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        thisContext = context
        init()
    }

    private fun init() {
        // Both listener fields are already set here, because property initializers run before each
        // constructor body calls init().
        mScaleGestureDetector = ScaleGestureDetector(thisContext, mScaleGestureListener)
        mGestureDetector = GestureDetector(thisContext, mSimpleOnGestureListener)
    }

    /** ScaleGestureDetector Listener  */
    private val mScaleGestureListener: SimpleOnScaleGestureListener =
        object : SimpleOnScaleGestureListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                touchPointX = detector.focusX
                touchPointY = detector.focusY
                return super.onScaleBegin(detector)
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                super.onScaleEnd(detector)
            }

            // Posting each per-event factor compounds the zoom. For example, factors 1.1 then 1.1
            // give about 1.21 overall.
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                mLastScaleFactor = detector.scaleFactor
                Log.d("MotionEvent", "postScale")
                bitmapMatrix.postScale(mLastScaleFactor, mLastScaleFactor, touchPointX, touchPointY)
                invalidate()
                super.onScale(detector)
                return true
            }
        }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.d("MotionEvent", "ACTION_DOWN")
                    mGestureDetector!!.onTouchEvent(it)
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    Log.d("MotionEvent", "ACTION_MOVE")
                    // With two or more pointers the parent is stopped from intercepting, so the
                    // pinch stays with this view. The scale detector sees only these moves,
                    // cancels and the else branch, which includes pointer down and up.
                    if (it.pointerCount >= mMultiTap) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        mGestureDetector!!.onTouchEvent(it)
                        mScaleGestureDetector!!.onTouchEvent(it)
                        return true
                    } else {
                        // Single-finger moves fall through to return false, and onScroll ignores
                        // them anyway.
                        mGestureDetector!!.onTouchEvent(it)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    Log.d("MotionEvent", "ACTION_UP")
                    mGestureDetector!!.onTouchEvent(it)
                    return true
                }
                MotionEvent.ACTION_CANCEL -> {
                    Log.d("MotionEvent", "ACTION_CANCEL")
                    mGestureDetector!!.onTouchEvent(it)
                    mScaleGestureDetector!!.onTouchEvent(it)
                    return true
                }
                else -> {
                    Log.d("MotionEvent", "else")
                    mGestureDetector!!.onTouchEvent(it)
                    mScaleGestureDetector!!.onTouchEvent(it)
                }
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        if (mBitmap != null) {
            if (isChangedFirstDraw) {
                val bitmapWidth: Float = mBitmap!!.width.toFloat()
                val width: Float = width.toFloat()
                val bitmapHeight: Float = mBitmap!!.height.toFloat()
                val height: Float = height.toFloat()
                // This is a fit-inside scale. For example, a 2000x1000 bitmap in a 1000x1000 view
                // gives min(0.5, 1.0) = 0.5, so it draws at 1000x500.
                mLastScaleFactor = Math.min(width / bitmapWidth, height / bitmapHeight)
                bitmapMatrix.postScale(mLastScaleFactor, mLastScaleFactor)
                // Centres the scaled image. In that example the offsets are (1000-1000)/2 = 0 and
                // (1000-500)/2 = 250.
                bitmapMatrix.postTranslate(
                    (getWidth() - bitmapWidth * mLastScaleFactor) / 2,
                    (getHeight() - bitmapHeight * mLastScaleFactor) / 2
                )
                // Cleared so that later draws keep the user's zoom and pan instead of refitting.
                isChangedFirstDraw = false
            }
            canvas.save()
            canvas.drawBitmap(mBitmap!!, bitmapMatrix, mPaint)
            canvas.restore()
        }
    }

    /** Set the bitmap to display and keep it for resetting  */
    fun setBitmap(bitmap: Bitmap) {
        mBitmap = bitmap
        mBitmapSave = bitmap
    }

    private val mSimpleOnGestureListener: SimpleOnGestureListener =
        object : SimpleOnGestureListener() {
            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Only two-finger drags pan. GestureDetector reports distances as the previous
                // position minus the current one, hence the negation.
                if (e2.pointerCount >= mMultiTap) {
                    Log.d("MotionEvent", "postTranslate")
                    bitmapMatrix.postTranslate(-distanceX, -distanceY)
                    invalidate()
                }
                return true
            }

            override fun onDoubleTap(event: MotionEvent?): Boolean {
                // Puts back the bitmap kept by setBitmap.
                mBitmap = mBitmapSave
                //fit to screen
                bitmapMatrix = Matrix()
                // A fresh identity matrix together with this flag makes the next onDraw recompute
                // the fit and centring from scratch.
                isChangedFirstDraw = true
                invalidate()
                return super.onDoubleTap(event)
            }
        }
}

// Stand-in for SimpleRatingBar (com.willy.ratingbar): the library isn't served here; a row of 5 tappable text stars.
package com.willy.ratingbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.roundToInt

open class BaseRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnRatingChangeListener {
        fun onRatingChange(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean)
    }

    private val stars = ArrayList<TextView>()
    private var listener: OnRatingChangeListener? = null
    private var current = 0f

    /** Kept within 0..5; setting it redraws the stars and notifies with fromUser=false. */
    var rating: Float
        get() = current
        set(value) = update(value, false)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Always five stars: srb_ attributes from XML are not read here, while the library takes
        // star count, size and drawables from them.
        for (i in 0 until NUM_STARS) {
            val star = TextView(context)
            star.text = "★"
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            star.setPadding(8, 0, 8, 0)
            // A tap counts only while the bar itself is clickable (see setClickable).
            star.setOnClickListener { if (isClickable) update(i + 1f, true) }
            stars.add(star)
            addView(star)
        }
        isClickable = true
        paint()
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        this.listener = listener
    }

    private fun update(value: Float, fromUser: Boolean) {
        current = value.coerceIn(0f, NUM_STARS.toFloat())
        paint()
        listener?.onRatingChange(this, current, fromUser)
    }

    private fun paint() {
        // Whole stars only; the library can draw partial stars.
        val lit = current.roundToInt()
        stars.forEachIndexed { i, star -> star.setTextColor(if (i < lit) STAR_ON else STAR_OFF) }
    }

    companion object {
        const val NUM_STARS = 5
        val STAR_ON = Color.rgb(0xFF, 0xB3, 0x00)
        val STAR_OFF = Color.rgb(0xBD, 0xBD, 0xBD)
    }
}

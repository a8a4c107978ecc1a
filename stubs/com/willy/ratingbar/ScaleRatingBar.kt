// Stand-in for SimpleRatingBar (com.willy.ratingbar): the library isn't served here; the scaling variant is the plain star row.
package com.willy.ratingbar

import android.content.Context
import android.util.AttributeSet

/**
 * No tap animation, unlike the library's.
 */
open class ScaleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseRatingBar(context, attrs)

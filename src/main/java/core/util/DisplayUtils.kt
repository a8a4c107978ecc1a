/*
 * Stateless display helpers: dp to pixel conversion, screen width and the status bar colour.
 */
package core.util

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.norroro.mystery.unlock.R

object DisplayUtils {
    /**
     * Scales by the display density: 16 dp at density 2.0 gives 32 px.
     */
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The status bar in the app's background colour. */
    fun setupWindow(activity: Activity) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.app_background)
    }
}

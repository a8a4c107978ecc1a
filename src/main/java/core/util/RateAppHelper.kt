/*
 * Shows a RatingTipDialog and, when the user confirms, uploads a rate_app event with the rating
 * and any reason, then sends a top rating on to the store listing.
 */
package core.util

import android.content.Context
import app.ui.ratingtip.RatingTipDialog
import com.valtavo.logic.core.data.bean.RatingReasonTypes
import com.valtavo.logic.core.tracking.EventUploader
import com.valtavo.logic.core.tracking.Props

object RateAppHelper {
    /** Shows the rating dialog; its answer is reported, and 5 stars open the store page. */
    fun rateApp(context: Context) {
        val dialog = RatingTipDialog(context)
        dialog.setupViews(object : RatingTipDialog.RatingTipListener {
            override fun onConfirm(ratingValue: Int, reasonType: RatingReasonTypes?, reasonText: String) {
                val props = Props().put("rating", ratingValue)
                // reason and text join the event only when a reason type was chosen; otherwise
                // reasonText is not sent.
                if (reasonType != null) props.put("reason", reasonType.key).put("text", reasonText)
                EventUploader.upload(props, EventUploader.FIREBASE, "rate_app")
                // Only exactly 5 opens the store; any other rating stops after the event.
                if (ratingValue == 5) ExternalLinks.openLink(context)
            }
        })
        dialog.show()
    }
}

/*
 * Opens the User tab's rate-app row, taps a star and checks each branch of RatingTipDialog: five
 * stars closes the dialog, reports and opens the store page; a low rating asks for a reason before
 * submitting; closing reports the rating alone. Each branch is checked through the analytics log
 * lines for rate_app.
 */
package app.ui.ratingtip

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.settings.UserTabTest.Companion.click
import app.settings.UserTabTest.Companion.openUserTab
import app.settings.UserTabTest.Companion.server
import com.norroro.mystery.unlock.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import testutil.TestApi

/** The User tab's "rate app" row and the rating dialog's branches. */
@RunWith(RobolectricTestRunner::class)
class RatingTipTest {

    private fun rate(stars: Int): RatingTipDialog {
        openUserTab(server()).click(R.id.rate_app)
        val dialog = ShadowDialog.getLatestDialog() as RatingTipDialog
        (dialog.findViewById<ViewGroup>(R.id.rating_bar)).getChildAt(stars - 1).performClick()
        // Runs what the click posted to the main looper before the dialog is inspected.
        ShadowLooper.idleMainLooper()
        return dialog
    }

    private fun reported() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("logEvent rate_app") }

    @After
    fun resetBus() = TestApi.resetBus()

    @Test
    fun fiveStarsCloseReportAndOpenStorePage() {
        val dialog = rate(5)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("logEvent rate_app {rating=5}"), reported())
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The store page is a market URI carrying the app's package id.
        assertEquals(Uri.parse("market://details?id=com.norroro.mystery.unlock"), store.data)
    }

    @Test
    fun lowRatingAsksReasonAndSubmitsRatingReasonText() {
        val dialog = rate(3)
        val reasons = dialog.findViewById<RecyclerView>(R.id.reason_type_recycler_view)
        val submit = dialog.findViewById<View>(R.id.right_btn)
        assertEquals(View.VISIBLE, reasons.visibility)
        // Submit stays disabled until a reason row is picked.
        assertFalse(submit.isEnabled)
        // The !! throws if the row has no laid-out view holder.
        fun row(i: Int) = reasons.findViewHolderForAdapterPosition(i)!!.itemView
        fun text() = row(4).findViewById<EditText>(R.id.reason_edit_text)

        row(0).findViewById<View>(R.id.layout_reason_type).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(submit.isEnabled)
        assertEquals(View.GONE, text().visibility)
        // The fifth row, index 4, is the one that shows the text field, and it is reported as
        // reason=other.
        row(4).findViewById<View>(R.id.layout_reason_type).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, text().visibility)
        text().setText("too slow")
        submit.performClick()
        assertFalse(dialog.isShowing)
        // One event carries rating, reason and text together.
        assertEquals(listOf("logEvent rate_app {rating=3, reason=other, text=too slow}"), reported())
    }

    @Test
    fun closeReportsLowRatingAlone() {
        val dialog = rate(2)
        // Closing after a low rating, with no reason chosen, still sends one event.
        dialog.findViewById<View>(R.id.close_layout).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("logEvent rate_app {rating=2}"), reported())
    }
}

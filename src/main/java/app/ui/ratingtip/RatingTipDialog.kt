/*
 * Shows a rating dialog that back presses and outside taps cannot close, where the number of stars
 * decides what happens next, and reports the result through RatingTipListener.onConfirm.
 * setupViews must run first, because it sets the layout, looks up every view and wires all
 * handlers; until then the view fields stay null and every call on them is skipped. A five-star
 * rating dismisses at once. A rating of one to four swaps the description for the
 * ReasonTypeAdapter list and two buttons, and the adapter's selection callback turns submit on or
 * off. ratingValue is the state shared by the rating, close and submit handlers.
 */
package app.ui.ratingtip

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norroro.mystery.unlock.R
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.data.bean.RatingReasonTypes
import com.willy.ratingbar.BaseRatingBar
import com.willy.ratingbar.ScaleRatingBar

import androidx.recyclerview.widget.DefaultItemAnimator

class RatingTipDialog internal constructor(
    context: Context
) : Dialog(context) {

    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var ratingBar: ScaleRatingBar? = null
    private var reasonRecycler: RecyclerView? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var closeLayout: RelativeLayout? = null
    private var bottomLayout: LinearLayout? = null
    private var descriptionLayout: RelativeLayout? = null

    /**
     * Whole stars from the bar, truncated by toInt, so 3.5 becomes 3. A value of 0 means nothing
     * is rated, and 1..4 selects the reason step.
     */
    private var ratingValue = 0
    /**
     * These two fields keep their values across submits. When the adapter reports no selection,
     * the values stored by an earlier submit are sent again.
     */
    private var selectedReason: RatingReasonTypes? = null
    private var reasonText = ""
    private var adapter: ReasonTypeAdapter? = null

    interface RatingTipListener {
        fun onConfirm(ratingValue: Int, reasonType: RatingReasonTypes?, reasonText: String)
    }

    fun setupViews(listener: RatingTipListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_rating_tip_thumb_lite)
        // Within this class, the close icon, a five-star rating and the submit button are the ways
        // out of the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        titleView = findViewById(R.id.title_text_view)
        contentView = findViewById(R.id.content_text_view)
        ratingBar = findViewById(R.id.rating_bar)
        reasonRecycler = findViewById(R.id.reason_type_recycler_view)
        bottomLayout = findViewById(R.id.dialog_bottom)
        leftButton = findViewById(R.id.left_btn)
        rightButton = findViewById(R.id.right_btn)
        closeLayout = findViewById(R.id.close_layout)
        descriptionLayout = findViewById(R.id.rating_description_layout)

        // 关闭按钮
        closeLayout?.setOnClickListener {
            dismiss()
            // Closing after a rating of one to four still reports that rating, with no reason and
            // empty text. Closing while the rating is 0 reports nothing.
            if (ratingValue in 1..4) {
                listener.onConfirm(ratingValue, null, "")
            }
        }

        // 初始化适配器
        adapter = ReasonTypeAdapter(context, object : ReasonTypeAdapter.ReasonSelectListener {
            override fun onReasonSelected(reason: Pair<RatingReasonTypes, String>?) {
                updateSubmitButton()
            }
        })
        // Runs after the adapter exists, so submit starts grey and disabled because no reason is
        // checked yet.
        updateSubmitButton()

        // 评分变化监听
        ratingBar?.setOnRatingChangeListener(BaseRatingBar.OnRatingChangeListener { _, rating, _ ->
            ratingValue = rating.toInt()
            updateContentVisibility()
            // Five stars skips the reason step entirely and reports with no reason.
            if (ratingValue == 5) {
                dismiss()
                listener.onConfirm(ratingValue, null, "")
            } else {
                // The bar is set not clickable for 1..4 and clickable for 0. A rating of 5 never
                // reaches this branch because it has already dismissed.
                ratingBar?.setClickable(ratingValue !in 1..4)
            }
        })
        // Applies the layout for rating 0, so the description shows and the reason list and
        // buttons start hidden.
        updateContentVisibility()

        // 设置RecyclerView
        reasonRecycler?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this@RatingTipDialog.context)
            adapter = this@RatingTipDialog.adapter
        }

        // 左按钮：清空评分
        leftButton?.setOnClickListener {
            // Resets the bar to zero and unchecks every reason. The adapter's callback then greys
            // out and disables submit again.
            ratingBar?.rating = 0f
            adapter?.clearSelection()
            val editText = adapter?.getEditText()
            // Hides any keyboard opened for the free-text reason, using that field's window token.
            // Nothing happens if that field was never bound.
            hideSoftInput(editText)
        }

        // 右按钮：确认提交
        rightButton?.setOnClickListener {
            dismiss()
            // Submit is enabled only while a reason is checked, so selected is normally non-null
            // here. Its second value holds the typed text for the free-text reason and an empty
            // string otherwise.
            val selected = adapter?.getSelectedReason()
            if (selected != null) {
                selectedReason = selected.first
                reasonText = selected.second
            }
            listener.onConfirm(ratingValue, selectedReason, reasonText)
        }
    }

    private fun updateContentVisibility() {
        // Ratings 0 and 5 show the same layout. Values outside 0..5 leave visibility unchanged.
        when (ratingValue) {
            0 -> {
                reasonRecycler?.visibility = View.GONE
                bottomLayout?.visibility = View.GONE
                descriptionLayout?.visibility = View.VISIBLE
                contentView?.visibility = View.VISIBLE
            }
            in 1..4 -> {
                reasonRecycler?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.VISIBLE
                descriptionLayout?.visibility = View.GONE
                contentView?.visibility = View.GONE
            }
            5 -> {
                reasonRecycler?.visibility = View.GONE
                bottomLayout?.visibility = View.GONE
                descriptionLayout?.visibility = View.VISIBLE
                contentView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs at setup and on every adapter selection change, so the button's colour and enabled
     * state follow whether any reason is checked. Colours are resolved through the application
     * context.
     */
    private fun updateSubmitButton() {
        val hasSelected = adapter?.getSelectedReason() != null
        if (hasSelected) {
            rightButton?.setTextColor(ContextCompat.getColor(LetsBaseApplication.getAppContext(), R.color.pay_item_press))
            rightButton?.isEnabled = true
        } else {
            rightButton?.setTextColor(ContextCompat.getColor(LetsBaseApplication.getAppContext(), R.color.gray_color))
            rightButton?.isEnabled = false
        }
    }

    private fun hideSoftInput(editText: EditText?) {
        if (editText != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}

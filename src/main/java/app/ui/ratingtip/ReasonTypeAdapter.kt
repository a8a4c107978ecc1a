/*
 * Backs the dialog's reason list with a fixed set of five single-choice reasons, one of which
 * takes free text. Tapping a row calls selectReason, which checks that row and unchecks the rest,
 * while clearSelection unchecks all of them. Both request a rebind of every row and then pass the
 * current selection to ReasonSelectListener. onBindViewHolder shows the text field only on a
 * checked isOther row and remembers it in editText, which getSelectedReason reads to build the
 * reason-and-text pair.
 */
package app.ui.ratingtip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.view.binding.RatingReasonTypeBinding

import com.valtavo.logic.core.data.bean.RatingReasonTypes

class ReasonTypeAdapter(
    private val context: Context,
    private val listener: ReasonSelectListener
) : RecyclerView.Adapter<ReasonTypeAdapter.ReasonViewHolder>() {

    /**
     * Built once in init and never replaced, so positions 0 to 4 always map to the same reasons.
     * selectReason leaves at most one item checked.
     */
    private var items: List<ReasonItem>? = null

    // Input field of the checked reason that takes free text
    private var editText: EditText? = null

    class ReasonViewHolder(itemView: RatingReasonTypeBinding) : RecyclerView.ViewHolder(itemView.root) {
        val layout: LinearLayout = itemView.layoutReasonType
        val checkBox: CheckBox = itemView.typeCheckBox
        val textView: TextView = itemView.typeTextView
        val editText: EditText = itemView.reasonEditText
    }

    interface ReasonSelectListener {
        fun onReasonSelected(reason: Pair<RatingReasonTypes, String>?)
    }

    fun getEditText(): EditText? = editText

    /**
     * Returns the first checked item in list order, or null when none is checked. For example,
     * checking OTHER and typing "slow" gives (OTHER, "slow"), while any non-isOther reason gives
     * an empty string.
     */
    fun getSelectedReason(): Pair<RatingReasonTypes, String>? {
        items?.let {
            for (item in it) {
                if (item.checked) {
                    val text = if (item.reasonType.isOther) editText?.text.toString() else ""
                    return Pair(item.reasonType, text)
                }
            }
        }
        return null
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        val item = items?.get(position) ?: return
        holder.textView.text = item.reasonType.getLabel(context)
        holder.editText.visibility = if (item.reasonType.isOther && item.checked) {
            // The field is cleared only when it changes from hidden to shown. Typed text therefore
            // survives rebinds while the row stays checked, but is lost after switching to another
            // reason and back.
            if (holder.editText.visibility == View.GONE) {
                holder.editText.setText("")
            }
            editText = holder.editText
            View.VISIBLE
        } else {
            View.GONE
        }
        // The handler keeps the bound position, which stays valid because the item list never
        // changes.
        holder.layout.setOnClickListener { selectReason(position) }
        holder.checkBox.isChecked = item.checked
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val binding = RatingReasonTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReasonViewHolder(binding)
    }

    fun clearSelection() {
        items?.forEach { it.checked = false }
        // notifyDataSetChanged requests a rebind of every row so the checkboxes follow the new
        // state. The listener then receives null, since nothing is checked.
        notifyDataSetChanged()
        listener.onReasonSelected(getSelectedReason())
    }

    fun selectReason(position: Int) {
        items?.forEachIndexed { index, item ->
            item.checked = (position == index)
        }
        // Comparing each index with position checks exactly one item when position is in 0..4. An
        // out-of-range position unchecks all of them.
        notifyDataSetChanged()
        listener.onReasonSelected(getSelectedReason())
    }

    private class ReasonItem(
        val reasonType: RatingReasonTypes,
        var checked: Boolean = false
    )

    init {
        items = listOf(
            ReasonItem(RatingReasonTypes.CANNOT_CONNECT),
            ReasonItem(RatingReasonTypes.CONNECT_INTERRUPTED),
            ReasonItem(RatingReasonTypes.POOR_NETWORK),
            ReasonItem(RatingReasonTypes.AD_LOADING_FAILED),
            ReasonItem(RatingReasonTypes.OTHER)
        )
    }
}

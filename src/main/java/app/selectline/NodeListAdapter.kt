/*
 * Binds a list of line codes to rows with a flag, a country label and a radio button, and forwards
 * row taps to a NodeSelectListener. Check state lives in checkedMap, keyed by position. The host
 * answers a tap by calling updateSelection, which rebuilds the map and redraws every row. When no
 * entry is true at bind time, the row matching the selected line in SelectLineStore is marked
 * instead, so the stored selection drives the display.
 */
package app.selectline

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.view.binding.NodeItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.norroro.mystery.unlock.R
import core.country.CountryInfo
import core.data.SelectLineStore
import core.util.DisplayUtils

class NodeListAdapter(
    private val mContext: Context,
    private val mLines: List<String>
) : RecyclerView.Adapter<NodeListAdapter.NodeViewHolder>() {
    /**
     * Maps position to checked flag; updateSelection leaves at most one entry true, and
     * initChecked writes false for every position.
     */
    var checkedMap: HashMap<Int, Boolean>
    private var listener: NodeSelectListener? = null
    private var anyChecked = false

    init {
        checkedMap = HashMap()
    }


    /**
     * A tap is ignored if the row has no map entry or is already checked; otherwise the listener
     * gets checked=false, which updateSelection turns into true for that position.
     */
    private fun onNodeClick(position: Int, line: String, view: View) {
        checkedMap[position]?.let {
            if (it) {
                // already checked
                return
            }
            listener?.onSelected(line, position, it)
        }
    }

    private fun isChecked(it: Map.Entry<Int, Boolean>) = it.value

    /**
     * Called from getItemCount, so every count query overwrites entries 0 to size-1 with false,
     * including a checked one; a count of zero leaves the map as it is.
     */
    private fun initChecked(itemCount: Int) {
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                // set the default status is false
                checkedMap.put(i, false)
            }
        }
    }

    override fun onBindViewHolder(holder: NodeViewHolder, position: Int) {
        val line = mLines[position]
        // The first line is always shown as the automatic option, whatever its code.
        if (position == 0) {
            holder.countryName.text = mContext.getText(R.string.main_node_auto_offline)
            loadFlag(holder.flag, R.drawable.flag_auto_select_line)
        } else {
            loadFlag(holder.flag, CountryInfo.flagResource(line))
            holder.countryName.text = String.format(
                mContext.resources.getString(R.string.loc_title_country),
                CountryInfo.countryName(mContext, line)
            )
        }

        holder.layout.setOnClickListener { view ->
            onNodeClick(position, line, view)
        }

        if (checkedMap.isNotEmpty()) {
            if (checkedMap[position] != null) {
                holder.radioButton.isChecked = checkedMap[position] ?: false
            }
        } else {
            holder.radioButton.isChecked = false
        }

        // This is recomputed on each bind from the whole map. If nothing is true, the row whose
        // line equals the stored selected line is checked and recorded in the map, and every other
        // row is cleared.
        this.anyChecked = checkedMap.entries.stream().filter { isChecked(it) }.count() > 0
        if (!anyChecked) {
            if (SelectLineStore.instance().selectedLine() == line) {
                checkedMap[position] = true
                holder.radioButton.isChecked = true
            } else {
                holder.radioButton.isChecked = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NodeViewHolder {
        val binding = NodeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NodeViewHolder(binding)
    }

    override fun getItemCount() = mLines.size.also { initChecked(it) }

    /**
     * Clears every existing entry, then sets position to the inverse of selected; a tap arrives
     * with selected false, so for position 3 that position ends up as the only true entry.
     */
    fun updateSelection(position: Int, selected: Boolean) {
        checkedMap.forEach { entry ->
            checkedMap[entry.key] = false
        }
        checkedMap[position] = !selected
        notifyDataSetChanged()
    }

    fun setNodeSelectListener(listener: NodeSelectListener) {
        this.listener = listener
    }

    private fun loadFlag(imageView: ImageView, flagResId: Int) {
        val options = RequestOptions()
        val radius = DisplayUtils.dpToPx(imageView.context, 14f).toInt()
        val transformation: Transformation<Bitmap> = CenterCrop()
        val roundedTransform = RoundedCorners(radius)
        // The image is cropped to fill first and then rounded with a 14 dp radius, so the rounding
        // applies to the cropped image.
        options.transforms(transformation, roundedTransform)
        Glide.with(imageView).setDefaultRequestOptions(options).load(flagResId).into(imageView)
    }


    class NodeViewHolder(itemView: NodeItemBinding) : RecyclerView.ViewHolder(itemView.root) {
        val flag = itemView.nationalFlag

        val countryName = itemView.countryLineName

        val layout: ViewGroup = itemView.layoutNodeItem

        val radioButton = itemView.btnSelect
    }

    interface NodeSelectListener {
        fun onSelected(line: String, position: Int, checked: Boolean)
    }
}

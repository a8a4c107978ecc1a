/*
 * Shows a two-option dialog for choosing global or smart network mode, and reports the choice to a
 * listener only on confirm. The first choice is read from SelectLineStore, where auto-select true
 * maps to global. Radio changes only update the local globalMode flag, so nothing is stored here.
 * Close, back or an outside tap dismisses the dialog without calling the listener.
 */
package app.selectline

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.norroro.mystery.unlock.R
import core.data.SelectLineStore
import core.util.DisplayUtils

/**
 * Network mode dialog
 */
class NetworkModeDialog(
    context: Context,
    private val networkModeChangedListener: NetworkModeChangedListener
) : Dialog(context) {
    private val modeGroup: RadioGroup
    private val globalButton: RadioButton
    private val smartButton: RadioButton
    private val closeButton: TextView
    private val confirmButton: TextView
    /**
     * Mirrors the checked radio button; true means the global option, and this is the value handed
     * to onChanged.
     */
    private var globalMode = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_change_network_mode)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        modeGroup = findViewById(R.id.radio_group_network_mode)
        globalButton = findViewById(R.id.btn_global_mode)
        smartButton = findViewById(R.id.btn_smart_mode)
        closeButton = findViewById(R.id.btn_close)
        confirmButton = findViewById(R.id.btn_confirm)

        globalMode = SelectLineStore.instance().isAutoSelect()
        globalButton.isChecked = globalMode
        smartButton.isChecked = !globalMode
        // Both buttons are set explicitly on every change, so the two always show opposite states.
        modeGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            globalMode = checkedId == R.id.btn_global_mode
            globalButton.isChecked = globalMode
            smartButton.isChecked = !globalMode
        }
        closeButton.setOnClickListener { dismiss() }
        confirmButton.setOnClickListener {
            networkModeChangedListener.onChanged(globalMode)
            dismiss()
        }

        // set width
        val rootLayout: LinearLayout = findViewById(R.id.layout_dialog_root)
        val lp = rootLayout.layoutParams
        // The root becomes the screen width minus a 40 dp margin; for example, a 1080 px screen
        // with the margin at 120 px gives 960 px.
        lp.width = DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(context, 40f).toInt()
        rootLayout.layoutParams = lp
    }

    interface NetworkModeChangedListener {
        fun onChanged(globalMode: Boolean)
    }
}

/*
 * A full-size centred label on a coloured background whose word and colour are picked from the VPN
 * status on every setStatus call.
 */
package com.norroro.mystery.unlock.pages.home.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.norroro.mystery.unlock.R
import com.valtavo.logic.core.proxy.VPNStatus

/**
 * The connect/disconnect button: its word and colour follow the VPN status.
 */
class VPNOperationButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 18f
    }

    init {
        isClickable = true
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Starts with the STOPPED look until the first real status is set.
        setStatus(VPNStatus.STOPPED)
    }

    fun setStatus(status: VPNStatus) {
        // The when is used as an expression with no else, so a new VPNStatus value will not
        // compile until it gets a case here.
        val (word, color) = when (status) {
            VPNStatus.STOPPED -> R.string.vpn_connect to 0xFF2E7D32.toInt()
            // CONNECTING and STOPPING share one colour. CONNECTED shows the disconnect word
            // because a click then stops the VPN.
            VPNStatus.CONNECTING -> R.string.vpn_connecting to 0xFF8D6E00.toInt()
            VPNStatus.CONNECTED -> R.string.vpn_disconnect to 0xFFC62828.toInt()
            VPNStatus.STOPPING -> R.string.vpn_stopping to 0xFF8D6E00.toInt()
        }
        label.setText(word)
        setBackgroundColor(color)
    }
}

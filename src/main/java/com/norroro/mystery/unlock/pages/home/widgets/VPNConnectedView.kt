/*
 * A line of white text that reads "Connected · line" and is only visible while the VPN is
 * connected.
 */
package com.norroro.mystery.unlock.pages.home.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norroro.mystery.unlock.R
import com.valtavo.logic.core.proxy.VPNStatus

/**
 * Shows "Connected" and the line in use while the VPN is connected; hidden otherwise.
 */
class VPNConnectedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val label = TextView(context).apply { setTextColor(Color.WHITE) }

    init {
        addView(label)
        visibility = View.GONE
    }

    fun show(status: VPNStatus, line: String) {
        // Only CONNECTED makes it visible; every other status hides it.
        visibility = if (status == VPNStatus.CONNECTED) View.VISIBLE else View.GONE
        // The text is refreshed even while hidden, so it is already current when the view appears.
        label.text = context.getString(R.string.vpn_connected) + " · " + line
    }
}

/*
 * Shows a full-screen connecting dialog with a spinner, and switches it to an error layout when a
 * VPN failure event arrives. show registers the dialog on the default EventBus and dismiss
 * unregisters it, so bus events reach it only while it is shown. hasFailed decides which layout is
 * visible, whether back cancels the dialog and whether the spinner runs, and updateViewState
 * applies it after each change. The reconnect button restarts the VPN, and a CONNECTED status
 * closes the dialog through dismissIfAttached.
 */
package app.ui.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.norroro.mystery.unlock.R
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.event.VpnStatusChangedEvent
import com.valtavo.logic.core.proxy.VPNActionStyle
import com.valtavo.logic.core.proxy.VPNStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vpnbase.proxy.control.VpnManager

class ConnectingDialog(context: Context) : Dialog(context), View.OnClickListener {
    //连接是否失败
    private var hasFailed = false

    /**
     * Set to a non-null value in init, so the safe calls below always reach the views after
     * construction.
     */
    private var childViews: ChildViews? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_vpn_connecting_thumb_lite)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The layout must contain all four ids below, because ChildViews takes non-null views.
        val layoutRoot = findViewById<ViewGroup>(R.id.vpn_connecting_content_layout)
        childViews = ChildViews(
            layoutRoot.findViewById<View>(R.id.layout_vpn_connecting_tips),
            layoutRoot.findViewById<View>(R.id.layout_connect_error),
            layoutRoot.findViewById<View>(R.id.layout_button_reconnect),
            layoutRoot.findViewById<View>(R.id.img_loading)
        )
        childViews?.layoutButtonReconnect?.setOnClickListener(this)

        // A transparent background plus a MATCH_PARENT window lets the dialog layout cover the
        // whole screen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    fun dismissIfAttached() {
        if (isShowing) {
            // Expects the dialog context to be a ContextWrapper and looks one level down for the
            // Activity. isDestroyed exists only from API 17, so older versions check isFinishing
            // alone.
            val context = (context as ContextWrapper).baseContext
            if (context is Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!context.isFinishing && !context.isDestroyed) {
                        dismiss()
                    }
                } else if (!context.isFinishing) {
                    dismiss()
                }
            } else {
                dismiss()
            }
        }
    }

    /**
     * Every dismissal unregisters from the bus and stops the spinner, pairing with the
     * registration in show.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
        stopSpinner()
    }

    /**
     * On failure, the tips hide, the error layout shows, back can cancel and the spinner stops. A
     * reconnect sets hasFailed false and reverses all four.
     */
    fun updateViewState() {
        if (hasFailed) {
            childViews?.layoutConnectingTips?.visibility = View.GONE
            childViews?.layoutConnectError?.visibility = View.VISIBLE
            setCancelable(true)
            stopSpinner()
        } else {
            childViews?.layoutConnectingTips?.visibility = View.VISIBLE
            childViews?.layoutConnectError?.visibility = View.GONE
            setCancelable(false)
            startSpinner()
        }
    }

    fun startSpinner() {
        // 定义旋转动画
        val r = RotateAnimation(
            360f,
            0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        r.interpolator = LinearInterpolator()
        r.duration = 1000
        r.repeatCount = Animation.INFINITE

        // 执行旋转动画
        childViews?.imgLoading?.startAnimation(r)
    }

    fun stopSpinner() {
        childViews?.imgLoading?.clearAnimation()
    }

    //重连
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId != null) {
            if (viewId == R.id.layout_button_reconnect) {
                //去请求代理吧
                hasFailed = false
                updateViewState()
                // The start is issued only from the stop's success callback, so it follows the
                // stop. Errors from either step are swallowed, and the dialog stays in the
                // connecting state until a bus event changes it.
                VpnManager.instance()
                    .stopVpn(VPNActionStyle.USER_START_PARAM_BUTTON)
                    .subscribe({
                        VpnManager.instance()
                            .startVpn(VPNActionStyle.USER_START_PARAM_BUTTON)
                            .subscribe({

                            },
                                {

                                })
                    }, {

                    })
            }
        }
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.type) {
            EventType.ON_VPN_STATUS_CHANGED -> {
                // The cast assumes every ON_VPN_STATUS_CHANGED event is a VpnStatusChangedEvent.
                val status = (event as VpnStatusChangedEvent).newStatus
                if (status == VPNStatus.CONNECTED) {
                    dismissIfAttached()
                }
            }
            EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_AD -> {
                hasFailed = true
                updateViewState()
            }

            // Unlike the ad and no-internet failures, this case and the generic failure also close
            // the dialog right after switching to the error layout.
            EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_COUNTRY_NOT_SUPPORT -> {
                hasFailed = true
                updateViewState()
                if (isShowing) {
                    dismissIfAttached()
                }
            }

            EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_NO_INTERNET -> {
                hasFailed = true
                updateViewState()
            }

            EventType.ON_VPN_PROXY_DEAL_FAILED -> {
                hasFailed = true
                updateViewState()
                if (isShowing) {
                    dismissIfAttached()
                }
            }
            // Going to the background is treated as a failure, so the error layout is set.
            EventType.ON_APP_ENTER_BACKGROUND -> {
                hasFailed = true
                updateViewState()
                //后台切换到后台，因为连接页面出现我们把当前连接的刚毅取消掉
                VpnManager.instance().cancelConnecting()
            }
            else -> {
            }
        }
    }


    /**
     * show must not run again before dismiss, since EventBus rejects registering the same
     * subscriber twice.
     */
    override fun show() {
        super.show()
        updateViewState()
        EventBus.getDefault().register(this)
    }

    /**
     * Holds the four views the dialog toggles, looked up once in init.
     */
    data class ChildViews(
        val layoutConnectingTips: View,
        val layoutConnectError: View,
        val layoutButtonReconnect: View,
        val imgLoading: View
    )
}

/*
 * Drives the home screen from the VPN connection state. initView wires the buttons, registers on
 * the EventBus and the back-stack listener, draws the current status and checks the launching
 * intent for a connect link. A click reads VpnManager's status and then starts the VPN (asking for
 * the VPN permission first), stops it, or shows a conflict message. Status changes arrive as
 * VpnStatusChangedEvent and redraw the button and the connected view. The line name is read from
 * SelectLineStore each time it is drawn, and onDestroyView undoes every registration made in
 * initView.
 */
package app.ui.home

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.main.dialog.ConnectingDialog
import app.view.binding.HomeThumbBinding
import com.norroro.mystery.unlock.R
import com.norroro.mystery.unlock.pages.main.MainActivity
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.VpnStatusChangedEvent
import com.valtavo.logic.core.proxy.VPNActionStyle
import com.valtavo.logic.core.proxy.VPNStatus
import core.country.CountryInfo
import core.data.SelectLineStore
import core.ui.base.BaseFragment
import core.ui.base.RxUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vpnbase.proxy.control.VpnManager

/**
 * The Home tab: the chosen line, the connection state and the connect/disconnect button.
 */
class HomeFragment : BaseFragment() {

    private lateinit var binding: HomeThumbBinding
    private var connectingDialog: ConnectingDialog? = null
    /** The Line and User tabs lie over this one and are popped off, so this tab is never resumed again. */
    private val tabChanged = FragmentManager.OnBackStackChangedListener { showLine() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeThumbBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding.btnVpnOperation.setOnClickListener { onOperationClick() }
        binding.btnToLine.setOnClickListener { (parentFragment as? MainTabsFragment)?.selectTab(MainTabsFragment.Tab.Line) }
        // Paired with the unregister in onDestroyView; both registrations must follow the view's
        // lifetime, or events would reach a destroyed binding.
        EventBus.getDefault().register(this)
        parentFragmentManager.addOnBackStackChangedListener(tabChanged)
        // Draws the state as it is now, because events only report later changes.
        showStatus(VpnManager.instance().connectionState().status())
        // Handles a link that the activity was started with.
        dispatchIntent(requireActivity().intent)
    }

    override fun onResume() {
        super.onResume()
        showLine()
        // The banner follows the fragment's lifecycle: it resumes after super here and pauses
        // before super in onPause.
        binding.homeBannerView.resumeAds()
    }

    override fun onPause() {
        binding.homeBannerView.pauseAds()
        super.onPause()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        parentFragmentManager.removeOnBackStackChangedListener(tabChanged)
        binding.homeBannerView.release()
        // Dismissed here so the dialog does not outlive the view it was shown for.
        connectingDialog?.dismissIfAttached()
        super.onDestroyView()
    }

    private fun onOperationClick() {
        // Only STOPPED and CONNECTED lead to an action; any other status shows the conflict
        // message instead.
        when (VpnManager.instance().connectionState().status()) {
            VPNStatus.STOPPED -> {
                FirstConnTracker.reportFirstConnection()
                requestStart()
            }
            // The stop's result and error are both ignored; the new status comes back through
            // onMessageEvent. Adding the call to disposables() ties it to the fragment.
            VPNStatus.CONNECTED -> RxUtils.addTo(
                VpnManager.instance().stopVpn(VPNActionStyle.USER_START_PARAM_BUTTON).subscribe({}, {}),
                disposables()
            )
            else -> showMessage(getString(R.string.dialog_desc_conflict), 3000, false)
        }
    }

    /** Asks for the VPN permission where Android wants it; its answer reaches [startProxyManager]. */
    private fun requestStart(style: VPNActionStyle = VPNActionStyle.USER_START_PARAM_BUTTON) {
        // prepare returns null when the permission is already granted, and otherwise the consent
        // intent to show.
        val permission = VpnService.prepare(requireActivity())
        if (permission != null) {
            // The answer goes to MainActivity.onActivityResult, which calls refreshHomeTab on the
            // tabs; the style given here is not passed along.
            @Suppress("DEPRECATION")
            requireActivity().startActivityForResult(permission, MainActivity.REQUEST_VPN_PERMISSION)
        } else {
            connect(style)
        }
    }

    /**
     * The start used after the permission is granted; it always passes the button style.
     */
    fun startProxyManager() = connect(VPNActionStyle.USER_START_PARAM_BUTTON)

    private fun connect(style: VPNActionStyle) {
        // Reuses a dialog that is still showing, so repeated starts show one dialog.
        if (connectingDialog?.isShowing != true) {
            connectingDialog = ConnectingDialog(requireActivity()).also { it.show() }
        }
        // Results and errors are not handled here; progress shows up through the status events.
        RxUtils.addTo(
            VpnManager.instance().startVpn(style).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {}),
            disposables()
        )
    }

    /** A link with connect=true starts the VPN. */
    fun dispatchIntent(intent: Intent?) {
        // Without an intent or a data URI there is no link to act on.
        val uri = intent?.data ?: return
        // getBooleanQueryParameter gives false when the parameter is missing or is "false" or "0",
        // and true otherwise. A link arriving while the VPN is connected is ignored.
        if (uri.getBooleanQueryParameter("connect", false) &&
            VpnManager.instance().connectionState().status() == VPNStatus.STOPPED
        ) {
            requestStart(VPNActionStyle.USER_START_PARAM_SCHEME)
        }
    }

    /**
     * MAIN delivery lets showStatus touch views whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        if (event is VpnStatusChangedEvent) {
            showStatus(event.newStatus)
        }
    }

    private fun showStatus(status: VPNStatus) {
        binding.btnVpnOperation.setStatus(status)
        binding.vpnConnectedView.show(status, lineName())
    }

    private fun showLine() {
        binding.tvHomeLine.text = lineName()
    }

    private fun lineName(): String {
        val line = SelectLineStore.instance().selectedLine()
        // The line "00" shows the main_node_auto_offline text; any other code is turned into a
        // country name.
        return if (line == "00") getString(R.string.main_node_auto_offline) else CountryInfo.countryName(requireContext(), line)
    }
}

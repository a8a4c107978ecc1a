/*
 * A singleton whose start and stop run on io threads and emit one Boolean each. connect checks
 * network, country and, for one style, an ad, then picks a node and reaches it; fail and
 * disconnect bring the status back to STOPPED. An attempt counter, raised and compared under the
 * instance lock, lets a stop, cancel or newer start outrank a connect still in flight, and every
 * status change goes through setStatus.
 */
package vpnbase.proxy.control

import android.content.Context
import android.net.ConnectivityManager
import com.client.vpn.app.ads.AdsManager
import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.api.ApiClient
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.event.VpnStatusChangedEvent
import com.valtavo.logic.core.proxy.VPNActionStyle
import com.valtavo.logic.core.proxy.VPNStatus
import com.valtavo.logic.core.utils.LogUtil
import core.data.SelectLineStore
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import vpnstub.tunnel.ProxyCore

/**
 * Drives the tunnel: resolves the chosen line to a node of the API's line list, reaches it and
 * posts every status change as a VpnStatusChangedEvent.
 */
class VpnManager private constructor() {

    /**
     * The status setter is internal, so code outside the module reads it only through status().
     */
    class ConnectionState {
        /**
         * Volatile because connect writes it on io threads while the UI reads it.
         */
        @Volatile
        internal var status = VPNStatus.STOPPED

        fun status(): VPNStatus = status
    }

    private val state = ConnectionState()

    /** Raised by each start, stop and cancel, so an outdated connect attempt never ends CONNECTED. */
    @Volatile
    private var attempt = 0

    /**
     * Wall-clock millis of the last successful connect, set under the lock together with
     * CONNECTED; remainingTime reads it only while CONNECTED.
     */
    private var connectedAt = 0L

    fun connectionState(): ConnectionState = state

    /**
     * Tears the tunnel down and sets STOPPED straight away, with no STOPPING step and without
     * raising attempt.
     */
    fun prepare() {
        ProxyCore.disconnect()
        setStatus(VPNStatus.STOPPED)
    }

    /**
     * connect runs on an io thread at subscription and, with no observeOn, subscribers get the
     * result there; true means CONNECTED, including when it already was.
     */
    fun startVpn(style: VPNActionStyle): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            emitter.onNext(connect(style))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Always emits true; disconnect raises attempt, so a connect still running cannot end
     * CONNECTED.
     */
    fun stopVpn(style: VPNActionStyle): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            LogUtil.logger.info("VpnManager stopVpn style=${style.code}")
            disconnect()
            emitter.onNext(true)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Acts only while CONNECTING; raising attempt makes the running connect give up at its next
     * fail or at its final check.
     */
    fun cancelConnecting() {
        if (state.status == VPNStatus.CONNECTING) {
            LogUtil.logger.info("VpnManager cancelConnecting")
            disconnect()
        }
    }

    fun hasRemainingTime(): Boolean = state.status == VPNStatus.CONNECTED && remainingTime() > 0

    /** Seconds left of the free session. */
    fun remainingTime(): Long {
        if (state.status != VPNStatus.CONNECTED) return 0
        return (SESSION_SECONDS - (System.currentTimeMillis() - connectedAt) / 1000).coerceAtLeast(0)
    }

    private fun connect(style: VPNActionStyle): Boolean {
        // A second start while connecting or connected starts nothing and reports true only if
        // already connected.
        if (state.status == VPNStatus.CONNECTED || state.status == VPNStatus.CONNECTING) {
            return state.status == VPNStatus.CONNECTED
        }
        // This call's ticket; any later start, stop or cancel raises attempt past it.
        val current = synchronized(this) { ++attempt }
        LogUtil.logger.info("VpnManager startVpn style=${style.code}")
        // CONNECTING is posted before the checks, so listeners see progress while they run.
        setStatus(VPNStatus.CONNECTING)
        val context = LetsBaseApplication.INSTANCE
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active connected network fails at once, before the country, ad or line list is
        // touched.
        if (connectivity.activeNetworkInfo?.isConnected != true) {
            return fail(current, EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_NO_INTERNET, "no network")
        }
        if (!AppConfig.getInstance().isUserCountryValid()) {
            return fail(current, EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_COUNTRY_NOT_SUPPORT, "country not supported")
        }
        // Only this style waits, on this io thread, for the connect ad; an exception thrown while
        // waiting fails the attempt.
        if (style == VPNActionStyle.USER_START_PARAM_AD_SHOW) {
            try {
                AdsManager.getInstance().loadAd(AdsShowTypes.LINK_SIMPLE).blockingSubscribe()
            } catch (e: Exception) {
                return fail(current, EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_AD, "connect ad: ${e.message}")
            }
        }
        // The stored line picks the node: "00" takes the first node of the list, any other value
        // the first node whose country equals it, e.g. "JP" the Japan node.
        val node = try {
            val line = SelectLineStore.instance().selectedLine()
            val nodes = ApiClient.getInstance().api().lines(null).blockingFirst().list
            if (line == "00") nodes.firstOrNull() else nodes.firstOrNull { it.country == line }
        } catch (e: Exception) {
            return fail(current, EventType.ON_VPN_PROXY_DEAL_FAILED, "lines: ${e.message}")
        } ?: return fail(current, EventType.ON_VPN_PROXY_DEAL_FAILED, "no node")
        // Reaching the node may take up to CONNECT_TIMEOUT_MS; false from ProxyCore fails the
        // attempt.
        if (!ProxyCore.connect(node.ip, node.port, CONNECT_TIMEOUT_MS)) {
            return fail(current, EventType.ON_VPN_PROXY_DEAL_FAILED, "node ${node.country} unreachable")
        }
        synchronized(this) {
            // A stop, cancel or newer start raised attempt meanwhile; that action owns the status,
            // so this call returns false and leaves it alone.
            if (current != attempt) {
                return false
            }
            connectedAt = System.currentTimeMillis()
            setStatus(VPNStatus.CONNECTED)
        }
        // The flag is written once, on the first successful connect, and kept afterwards.
        if (!LetsBaseApplication.MK.decodeBool("First_Conn_VPN_Success", false)) {
            LetsBaseApplication.MK.encode("First_Conn_VPN_Success", true)
        }
        LogUtil.logger.info("VpnManager connected to ${node.country}")
        return true
    }

    /**
     * Logs the reason, then resets to STOPPED only if this attempt is still current; an outdated
     * attempt returns false without touching the tunnel or posting an event.
     */
    private fun fail(current: Int, type: Int, reason: String): Boolean {
        LogUtil.logger.info("VpnManager connect failed: $reason")
        synchronized(this) {
            if (current != attempt) return false
            ProxyCore.disconnect()
            setStatus(VPNStatus.STOPPED)
        }
        // Posted outside the lock, with the failure type and its reason, only for the current
        // attempt.
        EventBus.getDefault().post(BusEvent(type, reason))
        return false
    }

    /**
     * Raises attempt first, even when already STOPPED, so an in-flight connect gives up; otherwise
     * STOPPING and then STOPPED are both posted.
     */
    private fun disconnect() {
        synchronized(this) {
            attempt++
            if (state.status == VPNStatus.STOPPED) return
            setStatus(VPNStatus.STOPPING)
            ProxyCore.disconnect()
            setStatus(VPNStatus.STOPPED)
        }
    }

    /**
     * Posts old and new status only on a real change, on the thread that made it; setting the same
     * status twice posts once.
     */
    private fun setStatus(status: VPNStatus) {
        val old = state.status
        state.status = status
        if (old != status) {
            EventBus.getDefault().post(VpnStatusChangedEvent(old, status))
        }
    }

    companion object {
        /**
         * 30 minutes, i.e. 1800 s, the session length remainingTime counts down from.
         */
        private const val SESSION_SECONDS = 30 * 60L
        private const val CONNECT_TIMEOUT_MS = 5000

        private val INSTANCE = VpnManager()

        @JvmStatic
        fun instance(): VpnManager = INSTANCE
    }
}

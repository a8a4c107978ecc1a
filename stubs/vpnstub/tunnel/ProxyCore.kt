// Stand-in for the VPN tunnel (Android VpnService + the proxy core, a device): it can't run here.
// "Connected" means a TCP connection to the chosen node is open; it is closed on disconnect.
package vpnstub.tunnel

import java.net.InetSocketAddress
import java.net.Socket

object ProxyCore {

    @Volatile
    private var socket: Socket? = null

    /** Reaches the node; false when it can't be reached within [timeoutMs]. */
    fun connect(host: String, port: Int, timeoutMs: Int): Boolean {
        disconnect()
        return try {
            val s = Socket()
            s.connect(InetSocketAddress(host, port), timeoutMs)
            socket = s
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isConnected(): Boolean = socket?.isConnected == true && socket?.isClosed == false

    fun disconnect() {
        try {
            socket?.close()
        } catch (e: Exception) {
        }
        socket = null
    }
}

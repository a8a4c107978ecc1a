/*
 * A process-wide holder of the first time start() ran; later calls keep that first value.
 */
package vpnbase.record

/**
 * Remembers when the app started, so the first connection tap can report the time since.
 */
object ConnectTimer {
    @Volatile
    private var start: Long? = null

    fun start() {
        // Only the first call sets it: calls at 100 and 250 ms leave 100.
        if (start == null) start = System.currentTimeMillis()
    }

    /** Null until [start] ran. */
    fun startTime(): Long? = start
}

/*
 * Process-wide singleton holding the current download id and a concurrent map from id to path,
 * shared across threads without locks.
 */
package app.util

/**
 * The upgrade download in progress: its DownloadManager id and the path of each download.
 */
class DownloadTracker private constructor() {

    /**
     * Volatile so that a set on one thread is seen by readers on other threads; it stays 0 until
     * set.
     */
    @Volatile
    private var downloadId = 0L
    private val paths = java.util.concurrent.ConcurrentHashMap<Long, String>()

    fun downloadId(): Long = downloadId

    fun setDownloadId(id: Long) {
        downloadId = id
    }

    /**
     * Returns the live map, not a copy, and callers write to it directly.
     */
    fun pathMap(): MutableMap<Long, String> = paths

    companion object {
        private val INSTANCE = DownloadTracker()

        @JvmStatic
        fun get(): DownloadTracker = INSTANCE
    }
}

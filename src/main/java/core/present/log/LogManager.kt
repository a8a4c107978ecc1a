/*
 * A process-wide singleton, reached through get(), that sets the shared logger's level and logs
 * the new level.
 */
package core.present.log

import com.valtavo.logic.core.utils.LogUtil

class LogManager private constructor() {

    /** "debug" and "trace" make the log write debug lines too. */
    fun setLogLevel(level: String) {
        LogUtil.logger.level = level
        LogUtil.logger.info("log level: $level")
    }

    companion object {
        private val INSTANCE = LogManager()

        @JvmStatic
        fun get(): LogManager = INSTANCE
    }
}

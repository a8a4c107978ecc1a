/*
 * Provides the shared logger. It writes through FileLog, with debug lines gated by a level that
 * other code sets at runtime.
 */
package com.valtavo.logic.core.utils

/**
 * Holds the app's [logger]; its level is set by LogManager from the user's log level.
 */
object LogUtil {

    val logger = Logger()

    class Logger {
        /** "debug" and "trace" also write debug lines; any other level writes info and errors. */
        @Volatile
        var level: String? = null

        fun init() {
            info("logger init, file: ${FileLog.file().path}")
        }

        fun debug(message: String) {
            // With level null or "info", debug lines are dropped.
            if (level == "debug" || level == "trace") FileLog.log("LogUtil", message)
        }

        fun info(message: String) = FileLog.log("LogUtil", message)

        // This logs at error level in logcat and as E in the file.
        fun info(message: String, e: Throwable?) = FileLog.logError("LogUtil", message, e)

        fun error(message: String) = FileLog.logError("LogUtil", message, null)

        fun error(message: String, e: Throwable?) = FileLog.logError("LogUtil", message, e)
    }
}

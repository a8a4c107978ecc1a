/*
 * Writes each log line to logcat and appends it, timestamped, to app.log in the app's files
 * folder.
 */
package com.valtavo.logic.core.utils

import android.util.Log
import com.valtavo.logic.core.application.LetsBaseApplication
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's one log: every line goes to logcat and to a file in the app's files dir, which
 * "upload log" sends.
 */
object FileLog {

    /**
     * SimpleDateFormat is not thread-safe, and it is used only inside the synchronized write.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    fun file(): File = File(LetsBaseApplication.INSTANCE.filesDir, "app.log")

    fun log(tag: String, message: String) {
        Log.i(tag, message)
        write("I", tag, message)
    }

    fun logError(tag: String, message: String, e: Throwable?) {
        Log.e(tag, message, e)
        // The stack trace is appended after the message, so one error spans several lines of the
        // file.
        write("E", tag, if (e == null) message else message + "\n" + Log.getStackTraceString(e))
    }

    @Synchronized
    private fun write(level: String, tag: String, message: String) {
        try {
            // The file is opened in append mode and closed after each line. The file keeps growing
            // across launches.
            FileWriter(file(), true).use {
                it.write("${format.format(Date())} $level/$tag: $message\n")
            }
        } catch (e: Exception) {
            // no application yet (or no disk): logcat only
        }
    }
}

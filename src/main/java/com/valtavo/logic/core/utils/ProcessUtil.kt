/*
 * Finds the name of a process by pid.
 */
package com.valtavo.logic.core.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.valtavo.logic.core.application.LetsBaseApplication

object ProcessUtil {
    /** The name of this process. */
    fun getProcessName(): String? = processName(Process.myPid())

    fun isMatchProcess(pid: Int, name: String): Boolean = processName(pid) == name

    private fun processName(pid: Int): String? {
        // From Android P on, this process's own name comes from Application.getProcessName()
        // without asking ActivityManager.
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val manager = LetsBaseApplication.INSTANCE.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the app's own running processes are listed, so an unknown pid gives null and
        // isMatchProcess gives false.
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}

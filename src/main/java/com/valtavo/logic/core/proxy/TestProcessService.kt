package com.valtavo.logic.core.proxy

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.widget.Toast
import com.valtavo.logic.core.utils.FileLog as AppLog
import app.util.WorkerHub

/**
 * Started service whose only visible work is logging lifecycle calls, parking a background thread
 * in keepAlive and starting WorkerHub's worker.
 */
class TestProcessService : Service() {

    override fun onCreate() {
        super.onCreate()
        AppLog.log("TestProcessService", "TestProcessService life onCreate()")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.log("TestProcessService", "TestProcessService life onDestroy()")

        Toast.makeText(this, "onDestroy", Toast.LENGTH_SHORT).show()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.log("TestProcessService", "TestProcessService life onStartCommand()")

        // One parked thread per process: later start commands reuse it.
        if (keepAliveThread == null) keepAliveThread = Thread { keepAlive() }.apply { start() }

        WorkerHub.startWorker()

        // START_STICKY asks the system to recreate the service after its process is killed.
        return Service.START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        AppLog.log("TestProcessService", "TestProcessService life onTaskRemoved()")

        super.onTaskRemoved(rootIntent)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        private var keepAliveThread: Thread? = null

        // Keeps the thread sleeping forever, also after an interrupt.
        fun keepAlive() {
            while (true) {
                try {
                    // The loop has no exit, so the thread that calls this never returns.
                    Thread.sleep(2000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }
}

package com.valtavo.logic.core.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.util.ApkInstaller
import app.util.DownloadTracker
import java.io.File

/**
 * Handles DownloadManager completion broadcasts and installs the APK only for the download id
 * currently held by DownloadTracker.
 */
class ApkDownloadedBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE != action) {
            return
        }
        // -1 is the default returned when the extra is absent.
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (id == -1L) {
            return
        }

        // Downloads other than the tracked one are ignored.
        if (id != DownloadTracker.get().downloadId()) {
            return
        }
        val query = DownloadManager.Query()
        query.setFilterById(DownloadTracker.get().downloadId())
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.query(query).use { cursor ->
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // A failed or pending download leaves the tracked id unchanged.
                    if (DownloadManager.STATUS_SUCCESSFUL == cursor
                            .getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    ) {
                        // Above API 23 the path comes from DownloadTracker's map, not the cursor;
                        // a path must be stored for this id, or the cast throws.
                        if (Build.VERSION.SDK_INT > 23) {
                            val path = DownloadTracker.get().pathMap().get(DownloadTracker.get().downloadId()) as String
                            val file = File(path)
                            ApkInstaller().installFile(context, file)
                        } else {
                            val column = DownloadManager.COLUMN_LOCAL_FILENAME
                            val index = cursor.getColumnIndex(column)
                            val filepath = cursor.getString(index)
                            ApkInstaller().installUri(context, Uri.parse("file://$filepath"))
                        }
                        // Resetting the id to 0 makes a repeated broadcast for the same download
                        // no longer match.
                        DownloadTracker.get().setDownloadId(0)
                    }
                }
            }
        }
    }
}

/*
 * Tracks whether the activity sits between onResume and onPause, so dialogs are shown only while
 * it is in front and alive. openUpgrade takes AppConfig's upgrade offer, queues its APK with
 * DownloadManager into the app's external downloads folder, and records the download id and file
 * path in DownloadTracker.
 */
package com.valtavo.logic.core.pages.base

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import app.util.DownloadTracker
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.utils.LogUtil
import java.io.File

/**
 * Base of the app's activities: knows whether a dialog may be shown and downloads the upgrade.
 */
open class BaseSwipeBackActivity : AppCompatActivity() {

    /**
     * Set in onResume and cleared in onPause, before super runs.
     */
    private var resumed = false

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    fun canShowDialog(): Boolean = resumed && !isFinishing && !isDestroyed

    /**
     * Downloads the APK of AppConfig's upgrade offer; ApkDownloadedBroadcast installs it when
     * DownloadManager reports the tracked id done.
     */
    fun openUpgrade() {
        val upgrade = AppConfig.getInstance().upgradeInfo()
        if (upgrade == null) {
            LogUtil.logger.info("openUpgrade: no upgrade offered")
            return
        }
        // The file is named after the offered version, so versionCode 42 is saved as
        // upgrade-42.apk, and an older download never takes the name.
        val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "upgrade-${upgrade.versionCode}.apk")
        val request = DownloadManager.Request(Uri.parse(upgrade.url))
            .setTitle(upgrade.message ?: file.name)
            .setDestinationUri(Uri.fromFile(file))
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = manager.enqueue(request)
        // The path is recorded under the enqueue id, so the finished download can be matched to
        // its file.
        DownloadTracker.get().pathMap()[id] = file.path
        DownloadTracker.get().setDownloadId(id)
        LogUtil.logger.info("openUpgrade: downloading ${upgrade.url} as $id")
    }
}

/*
 * Opens an APK with an ACTION_VIEW intent typed as a package archive, either from a local file
 * exposed through FileProvider or from a given URI.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands a downloaded APK to the system's package installer.
 */
class ApkInstaller {

    fun installFile(context: Context, file: File) {
        // The authority is packageName plus ".files", and getUriForFile throws
        // IllegalArgumentException if no provider matches it.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".files", file)
        start(context, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    fun installUri(context: Context, uri: Uri) = start(context, uri, 0)

    private fun start(context: Context, uri: Uri, flags: Int) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or flags)
        context.startActivity(intent)
    }
}

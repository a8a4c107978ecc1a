/*
 * Keeps one instance of each User tab job, so their state is shared by every caller. currentUser
 * prefers the user from the last user update.
 */
package core.present

import com.valtavo.logic.core.application.LetsBaseApplication
import core.model.UserInfo
import core.present.job.Badge
import core.present.job.UploadLog
import core.present.job.UserUpdate

/**
 * The User tab's jobs.
 */
class PresentManager private constructor() {
    private val userInfoJob = UserUpdate()
    private val badgeJob = Badge()
    private val uploadJob = UploadLog()

    fun userInfoJob(): UserUpdate = userInfoJob

    fun badgeJob(): Badge = badgeJob

    fun uploadJob(): UploadLog = uploadJob

    /** The user last loaded; before that, the stored gid with no id. */
    fun currentUser(): UserInfo = userInfoJob.last?.user ?: UserInfo(LetsBaseApplication.INSTANCE.gidValue, 0)

    companion object {
        private val INSTANCE = PresentManager()

        @JvmStatic
        fun get(): PresentManager = INSTANCE
    }
}

/*
 * Turns an ApiAnswers.Lines into the line choices and the account details the answer carries.
 */
package core.model

import com.valtavo.logic.core.api.model.ApiAnswers

/**
 * The line list as the Line tab shows it: "00" (auto) first, then each country once.
 */
class LineList(private val answer: ApiAnswers.Lines) {

    /** The answer's version and the account's gid and rid. */
    class Config(val version: String?, val gid: Long, val rid: Long)

    /**
     * Countries US, DE, US give the choices "00", "US", "DE".
     */
    fun lines(): List<String> = listOf("00") + answer.list.map { it.country }.distinct()

    fun config(): Config? {
        // The result is null only when both ids are missing.
        if (answer.gid == null && answer.rid == null) return null
        // An id that is not numeric becomes 0, so gid "12" and no rid give gid 12 and rid 0.
        return Config(answer.version, answer.gid?.toLongOrNull() ?: 0L, answer.rid?.toLongOrNull() ?: 0L)
    }

    fun version(): String? = answer.version
}

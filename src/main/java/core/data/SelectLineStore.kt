/*
 * Caches the chosen line and the auto-select flag in memory and reads them from MK on first use.
 * The setters always update memory and write to MK only when persist is true, so an unpersisted
 * choice lasts only for this process.
 */
package core.data

import com.valtavo.logic.core.application.LetsBaseApplication

/**
 * The chosen line ("00" = auto) and the network mode (auto-select = global), kept in MK when
 * asked to persist.
 */
class SelectLineStore private constructor() {

    /**
     * Null until first read or set. Either one fills it.
     */
    private var line: String? = null
    private var autoSelect: Boolean? = null

    /**
     * With nothing stored, the first read gives "00" and caches it.
     */
    fun selectedLine(): String = line ?: LetsBaseApplication.MK.decodeString(KEY_LINE, "00")!!.also { line = it }

    fun saveSelectedLine(line: String, persist: Boolean) {
        this.line = line
        if (persist) LetsBaseApplication.MK.encode(KEY_LINE, line)
    }

    /**
     * With nothing stored, auto-select starts true.
     */
    fun isAutoSelect(): Boolean = autoSelect ?: LetsBaseApplication.MK.decodeBool(KEY_AUTO, true).also { autoSelect = it }

    fun setAutoSelect(auto: Boolean, persist: Boolean) {
        autoSelect = auto
        if (persist) LetsBaseApplication.MK.encode(KEY_AUTO, auto)
    }

    companion object {
        private const val KEY_LINE = "select_line"
        private const val KEY_AUTO = "select_line_auto"
        private val INSTANCE = SelectLineStore()

        @JvmStatic
        fun instance(): SelectLineStore = INSTANCE
    }
}

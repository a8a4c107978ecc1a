// Stand-in for MMKV (com.tencent.mmkv): its native library can't load here; a small key-value store in a file.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

/**
 * One store per id, kept as a Properties file under the root dir; each value carries a type
 * prefix (b:, l:, i:, s:). Every write is saved at once.
 */
class MMKV private constructor(private val file: File, private var cryptKey: String?) {

    private val props = Properties()

    init {
        if (file.exists()) {
            file.inputStream().use { props.load(it) }
        }
    }

    @Synchronized
    fun reKey(key: String?): Boolean {
        // The key is only kept and nothing is encrypted with it, whereas MMKV encrypts the file
        // and reKey re-encrypts it.
        cryptKey = key
        return true
    }

    fun decodeBool(key: String, defaultValue: Boolean): Boolean =
        read(key, 'b')?.toBooleanStrictOrNull() ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long =
        (read(key, 'l') ?: read(key, 'i'))?.toLongOrNull() ?: defaultValue

    fun decodeInt(key: String, defaultValue: Int): Int =
        (read(key, 'i') ?: read(key, 'l'))?.toIntOrNull() ?: defaultValue

    fun decodeString(key: String): String? = read(key, 's')

    fun decodeString(key: String, defaultValue: String?): String? = read(key, 's') ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = decodeBool(key, defaultValue)

    fun encode(key: String, value: Boolean): Boolean = write(key, "b:$value")

    fun encode(key: String, value: Long): Boolean = write(key, "l:$value")

    fun encode(key: String, value: Int): Boolean = write(key, "i:$value")

    /** A null string removes the key. */
    fun encode(key: String, value: String?): Boolean =
        if (value == null) { removeValueForKey(key); true } else write(key, "s:$value")

    @Synchronized
    fun removeValueForKey(key: String) {
        if (props.remove(key) != null) save()
    }

    @Synchronized
    private fun read(key: String, type: Char): String? {
        val raw = props.getProperty(key) ?: return null
        return if (raw.length >= 2 && raw[0] == type && raw[1] == ':') raw.substring(2) else null
    }

    @Synchronized
    private fun write(key: String, raw: String): Boolean {
        props.setProperty(key, raw)
        return save()
    }

    private fun save(): Boolean {
        return try {
            file.parentFile?.mkdirs()
            val tmp = File(file.path + ".tmp")
            tmp.outputStream().use { props.store(it, null) }
            tmp.renameTo(file)
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        const val MULTI_PROCESS_MODE = 2

        private var rootDir: String? = null
        private val instances = HashMap<String, MMKV>()

        /** Sets the root dir to filesDir/mmkv and returns it. */
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            dir.mkdirs()
            synchronized(instances) { rootDir = dir.absolutePath }
            return dir.absolutePath
        }

        @JvmStatic
        fun mmkvWithID(id: String, mode: Int): MMKV? = mmkvWithID(id, mode, null)

        /** Same id (under the same root) gives the same instance; null before initialize. */
        @JvmStatic
        fun mmkvWithID(id: String, mode: Int, cryptKey: String?): MMKV? {
            synchronized(instances) {
                // MMKV throws IllegalStateException when initialize has not been called; this
                // returns null.
                val root = rootDir ?: return null
                val file = File(root, id)
                // The mode is ignored and the file is read once, so unlike MMKV in
                // MULTI_PROCESS_MODE, writes by another process go unseen.
                return instances.getOrPut(file.absolutePath) { MMKV(file, cryptKey) }
            }
        }
    }
}

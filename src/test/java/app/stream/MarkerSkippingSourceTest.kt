/*
 * Feeds one fixed byte stream through MarkerSkippingSource under every mix of upstream chunk size
 * and caller request size, and checks the output is byte-for-byte the same each time, so the
 * rewriting must not depend on where reads split.
 */
package app.stream

import okio.Buffer
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MarkerSkippingSourceTest {

    // Delays 1 and 0 are rewritten to 10; 200 (C8), 2, a block without its 00 end and a marker
    // cut off by the end of stream pass through.
    private val input = ("AA0021F904050100FF002C" + "0021F90405C800FF00" + "0021F904050000FF00" +
        "0021F904050200FF00" + "0021F904050100FF01" + "0021F9040501").decodeHex()
    private val expected = ("AA0021F904050A00FF002C" + "0021F90405C800FF00" + "0021F904050A00FF00" +
        "0021F904050200FF00" + "0021F904050100FF01" + "0021F9040501").decodeHex()

    @Test
    fun rewritesShortDelaysAcrossReadsOfAnySize() {
        // Twelve combinations; a chunk of 1 gives the source one byte per upstream read, so every
        // marker arrives split.
        for (chunk in listOf(1L, 5L, 8192L)) for (size in listOf(1L, 3L, 7L, 8192L)) {
            val delegate = object : ForwardingSource(Buffer().write(input)) {
                override fun read(sink: Buffer, byteCount: Long) = super.read(sink, minOf(byteCount, chunk))
            }
            val source = MarkerSkippingSource(delegate)
            val out = Buffer()
            while (true) {
                val before = out.size
                val read = source.read(out, size)
                if (read == -1L) break
                // While data remains, a read must return between 1 and the requested count and
                // append exactly that many bytes.
                assertTrue("chunk $chunk size $size read $read", read in 1..size)
                assertEquals(before + read, out.size)
            }
            assertEquals("chunk $chunk size $size", expected, out.readByteString())
            assertEquals(-1L, source.read(out, size))
            // After end of stream, reads keep returning -1, while a zero-byte request returns 0.
            assertEquals(0L, source.read(out, 0))
        }
    }
}

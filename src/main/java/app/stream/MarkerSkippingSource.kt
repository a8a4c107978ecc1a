package app.stream

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import okio.Source

/**
 * Rewrites the frame delay of GIF graphic control blocks whose low delay byte is below 2 to 10.
 */
class MarkerSkippingSource(delegate: Source) : ForwardingSource(delegate) {
  /**
   * Holds bytes read from the delegate that have not yet been passed to a sink.
   */
  val buffer = Buffer()

  /** Rewritten bytes waiting for the next read; a read hands over at most byteCount of them. */
  private val ready = Buffer()

  /**
   * Returns the buffer offset where marker starts, or -1 once its first byte no longer occurs in
   * the buffer.
   */
  fun indexOfMarker(marker: ByteString): Long {
    var byteOffset = -1L
    while (true) {
      byteOffset = buffer.indexOf(marker[0], byteOffset + 1)
      if (byteOffset == -1L) return -1L

      val nextMarkerFound = fillBuffer(byteOffset + marker.size) && buffer.rangeEquals(byteOffset, marker)
      if (nextMarkerFound) return byteOffset
    }
  }

  fun readFromBuffer(sink: Buffer, byteCount: Long): Long {
    val bytesRead = buffer.read(sink, byteCount)
    return bytesRead.coerceAtLeast(0L)
  }

  /**
   * Returns false when the delegate ends before byteCount bytes are buffered.
   */
  fun fillBuffer(byteCount: Long): Boolean {
    while (buffer.size < byteCount) {
      if (super.read(buffer, byteCount - buffer.size) == -1L) return false
    }
    return true
  }

  override fun read(sink: Buffer, byteCount: Long): Long {
    if (byteCount == 0L) return 0L
    if (ready.size == 0L) rewrite(ready, byteCount)
    return ready.read(sink, byteCount)
  }

  private fun rewrite(sink: Buffer, byteCount: Long): Long {
    fillBuffer(byteCount)
    // An empty buffer after filling means the delegate is exhausted.
    if (buffer.size == 0L) {
      return if (byteCount == 0L) 0L else -1L
    }

    var toReturn = 0L
    while (true) {
      val position = indexOfMarker(GCE_MARKER)
      if (position == -1L) break

      // Transfer whatever was before and the marker into the sink.
      toReturn += readFromBuffer(sink, position + 4)

      // Make sure the bytes after the marker are buffered.
      val blockBuffered = fillBuffer(GCE_MARKER.size + 1L)

      // After the 4-byte marker, buffer[0] holds the packed fields, buffer[1] the low delay byte
      // and buffer[4] must be 0. Example: 05 01 00 FF 00 is written as 05 0A 00, and FF 00 stay
      // buffered.
      val hasBrokenMarker = blockBuffered && buffer[4] == 0.toByte() && (buffer[1].toInt() and 0xFF) < 2
      if (!hasBrokenMarker) continue

      sink.writeByte(buffer[0].toInt()) // Packed fields.
      sink.writeByte(0x0A) // Delay of 10, little endian.
      sink.writeByte(0)
      buffer.skip(3L)
    }

    // Tops up the sink with unscanned bytes until byteCount is reached.
    if (toReturn < byteCount) {
      toReturn += readFromBuffer(sink, byteCount - toReturn)
    }

    // -1 signals end of stream when nothing was transferred.
    return if (toReturn != 0L) toReturn else -1L
  }

  companion object {
    private val GCE_MARKER = "0021F904".decodeHex()
  }
}

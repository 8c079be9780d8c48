package io.zip

import java.io.InputStream
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

/**
 * Zip reader for archives written chunk by chunk: an entry whose recorded CRC disagrees with its
 * data still yields its bytes (the sender sets the CRC after the header went out).
 */
class ZipInputStreamWithoutCRC(input: InputStream?) : ZipInputStream(input) {

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        return try {
            super.read(b, off, len)
        } catch (e: ZipException) {
            // Returning -1 ends the entry as if it were fully read. Only exceptions whose message
            // mentions CRC are absorbed; others propagate.
            if (e.message?.contains("CRC") == true) -1 else throw e
        }
    }
}

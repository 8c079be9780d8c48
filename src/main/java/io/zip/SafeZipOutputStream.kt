package io.zip

import java.io.OutputStream
import java.util.zip.ZipOutputStream

/**
 * Zip writer whose trailer can be written before the stream is closed, so a reader that pulls the
 * output chunk by chunk gets the whole archive.
 */
class SafeZipOutputStream(out: OutputStream) : ZipOutputStream(out) {

    /** Writes the central directory and frees the deflater; later close() is harmless. */
    fun endDeflater() {
        // finish() must come first: it pushes the last entry through the deflater before end()
        // releases it.
        finish()
        def.end()
    }
}

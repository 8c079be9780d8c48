package androidx.compose.runtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Byte-order helper of the voice file code: reads and writes a 32-bit int in a given byte order,
 * and as an instance holds whether samples are big-endian (field bigEndian).
 */
public final class ByteOrderInts {

    public boolean bigEndian;

    /** The int stored in four bytes of data from offset, in the given order. */
    public static int readInt(byte[] data, int offset, ByteOrder order) {
        // Reads exactly four bytes at offset; if offset + 4 runs past the array end, this throws.
        // E.g. 00 00 01 00 is 256 big-endian.
        return ByteBuffer.wrap(data, offset, 4).order(order).getInt();
    }

    /** The four bytes of value in the given order. */
    public static byte[] toBytes(int value, ByteOrder order) {
        // E.g. 258 little-endian gives 02 01 00 00.
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }
}

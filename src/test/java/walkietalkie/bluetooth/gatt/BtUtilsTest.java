package walkietalkie.bluetooth.gatt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The GATT wire rules the intercom's text, voice and connect requests rest on: the packet a
 * write carries, and the "id$name$type" peer info with escaped dollars.
 */
@RunWith(RobolectricTestRunner.class)
public class BtUtilsTest {

    @Test
    public void packetCarriesCommandTimestampFlagPayloadAndText() {
        // Voice frame (type 1, codec conf 0x100) without a timestamp: bit 0x4000 marks it.
        byte[] frame = {7, 8, 9};
        // The command is a 4-byte big-endian int (ByteBuffer's default order), followed here by
        // the payload, giving 4 + 3 = 7 bytes.
        ByteBuffer voice = ByteBuffer.wrap(BtUtils.buildPacket(0x101, frame, null, false));
        assertEquals(4 + 3, voice.capacity());
        assertEquals(0x101 | 0x4000, voice.getInt());
        byte[] body = new byte[3];
        voice.get(body);
        assertArrayEquals(frame, body);

        // Text (type 2) with the send time after the command.
        long before = System.currentTimeMillis();
        // With the time requested, 8 bytes of milliseconds follow the command, then the text: 4 +
        // 8 + 2 = 14 bytes for "hi".
        ByteBuffer text = ByteBuffer.wrap(BtUtils.buildPacket(2, null, "hi", true));
        assertEquals(4 + 8 + 2, text.capacity());
        assertEquals(2, text.getInt());
        assertTrue(text.getLong() >= before);
        assertEquals('h', text.get());
        assertEquals('i', text.get());
    }

    @Test
    public void peerInfoSplitsOnUnescapedDollarsOnly() {
        // The escaped dollar stays inside the second token; only unescapeDollar drops the
        // backslash.
        String[] tokens = BtUtils.splitByDollar("AA:BB$Ann\\$Bob$0$5");
        assertEquals(4, tokens.length);
        assertEquals("AA:BB", tokens[0]);
        assertEquals("Ann$Bob", BtUtils.unescapeDollar(tokens[1]));
        assertEquals("5", tokens[3]);
        // An empty string gives no tokens, not one empty token.
        assertEquals(0, BtUtils.splitByDollar("").length);
    }
}

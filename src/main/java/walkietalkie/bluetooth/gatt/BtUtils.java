/*
 * Static helpers with no shared mutable state: a bit-field extractor, a PHY code mapping, a
 * settings-based value in hundreds, an advertising size estimate, a command packet builder, and
 * dollar-delimited text splitting and unescaping, plus adapter, package and audio checks. The
 * static block reads the product property once at class load through getSystemProperty, which
 * reaches system properties by reflection.
 */
package walkietalkie.bluetooth.gatt;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import vivo.util.VLog;

public abstract class BtUtils {
    public static final int defaultLsto;
    /**
     * Both flags are false when the property is missing or holds anything other than "yes" or
     * "no", so one is not the negation of the other.
     */
    public static final boolean isOverseas;
    public static final boolean isNotOverseas;

    static {
        ParcelUuid.fromString("5649564F-0000-4942-6C75-65746F6F7468");
        defaultLsto = 10;
        isOverseas = "yes".equals(getSystemProperty("ro.vivo.product.overseas", ""));
        isNotOverseas = "no".equals(getSystemProperty("ro.vivo.product.overseas", ""));
        new SimpleDateFormat("yyyy_MMdd_HHmmss");
    }

    /**
     * Returns bits startBit to endBit inclusive, shifted down to bit 0. For example, value 0xB4
     * (10110100) with start 2 and end 4 gives mask 7<<2 = 0x1C, then 0xB4 & 0x1C = 0x14, and 0x14
     * >>> 2 = 5. Because the mask covers only bits 0 to 7, the sign extension of a negative byte
     * never reaches the result.
     */
    public static int extractBits(byte value, int startBit, int endBit) {
        if (startBit >= 0 && startBit <= 7 && endBit >= 0 && endBit <= 7 && startBit <= endBit) {
            int mask = (1 << endBit - startBit + 1) - 1;
            mask <<= startBit;
            return (value & mask) >>> startBit;
        }
        throw new IllegalArgumentException("Invalid startBit or endBit");
    }

    /**
     * Maps 0, 1, 2 and 3 to 97, 96, 99 and 98; any other input gives 0.
     */
    public static int mapPhyCode(int phy) {
        if (phy == 3)
            return 98;
        if (phy == 2)
            return 99;
        if (phy == 0)
            return 97;
        return (phy == 1) ? 96 : 0;
    }

    public static int getLeLsto(Context context) {
        // With no context the result is 10 * 100 = 1000. A stored setting of 20 gives 2000, and
        // getInt falls back to 10 when the key is absent.
        int LstoValue = defaultLsto * 100;
        if (context != null)
            LstoValue = Settings.System.getInt(context.getContentResolver(), "persist.bt.le.lsto", defaultLsto) * 100;
        androidx.preference.CommonCalls.logValue(LstoValue, "getLeLstoValue is ", "walkietalkiesdk_Utils");
        return LstoValue;
    }

    /**
     * Adds 36 for type 0, or 25 otherwise, to the UTF-16 size of name plus the length of extra.
     * Java's UTF_16 encoder prepends a two-byte byte-order mark, so "ab" counts 6 bytes; with a
     * 3-byte extra and type 0 that gives 45. An empty or null name returns 0 whatever extra holds.
     */
    public static int getAdvDataLength(String name, byte[] extra, int type) {
        int fixedLength;
        if (TextUtils.isEmpty(name)) {
            VLog.d("walkietalkiesdk_Utils", "name is null");
            return 0;
        }
        byte[] arrayOfByte;
        if (extra == null) {
            arrayOfByte = new byte[name.getBytes(StandardCharsets.UTF_16).length];
        } else {
            arrayOfByte = new byte[name.getBytes(StandardCharsets.UTF_16).length + extra.length];
        }
        if (type == 0) {
            fixedLength = 36;
        } else {
            fixedLength = 25;
        }
        return arrayOfByte.length + fixedLength;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        // An empty key returns defaultValue as given, even null; the null-to-empty step only
        // applies to the lookup path.
        if (TextUtils.isEmpty(key))
            return defaultValue;
        if (defaultValue == null)
            defaultValue = "";
        Object[] args = new Object[2];
        args[0] = key;
        args[1] = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so the receiver passed to invoke is ignored, and any
            // reflective failure returns the normalised default.
            return (String)clazz.getMethod("get", new Class[] { String.class, String.class }).invoke(clazz, args);
        } catch (Exception exception) {
            VLog.d("walkietalkiesdk_Utils", "get prop error," + exception);
            return defaultValue;
        }
    }

    public static boolean isIntercomApp(Context context) {
        return (!TextUtils.isEmpty("com.vivo.intercomapp") && "com.vivo.intercomapp".equals(context.getPackageName()));
    }

    public static byte[] floatToBytes(float value) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putFloat(value);
        return byteBuffer.array();
    }

    /**
     * The layout is a 4-byte big-endian command, then an 8-byte millisecond timestamp when
     * withTimestamp is true, then payload, then text in the platform charset; the buffer is sized
     * exactly. For command 1, a 3-byte payload and "hi", that is 17 bytes with a timestamp.
     * Without one it is 9 bytes starting 00 00 40 01, since bit 0x4000 is set instead.
     */
    public static byte[] buildPacket(int command, byte[] payload, String text, boolean withTimestamp) {
        int length;
        if (withTimestamp) {
            length = 8;
        } else {
            length = 0;
        }
        int headerLength = length + 4;
        int packetLength = headerLength;
        if (payload != null) {
            packetLength = headerLength;
            if (payload.length != 0)
                packetLength = headerLength + payload.length;
        }
        if (!TextUtils.isEmpty(text))
            packetLength += text.getBytes().length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(packetLength);
        if (withTimestamp) {
            byteBuffer.putInt(command);
            byteBuffer.putLong(System.currentTimeMillis());
        } else {
            byteBuffer.putInt(command | 0x4000);
        }
        if (payload != null && payload.length != 0)
            byteBuffer.put(payload);
        if (!TextUtils.isEmpty(text))
            byteBuffer.put(text.getBytes());
        return byteBuffer.array();
    }

    public static boolean isBluetoothOn() {
        BluetoothAdapter defAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defAdapter == null) {
            VLog.e("walkietalkiesdk_Utils", "isBluetoothTurnOn BluetoothAdapter is Null");
            return false;
        }
        boolean on = defAdapter.isEnabled();
        if (!on)
            VLog.d("walkietalkiesdk_Utils", "isBluetoothTurnOn = false");
        return on;
    }

    /**
     * The regex matches a dollar preceded by an even number of backslashes, up to 100 pairs, since
     * Java's lookbehind needs a bound. For example, a$b\$c yields "a" and "b\$c", with the escape
     * kept for unescapeDollar. A null text throws, and split drops trailing empty pieces, so "a$"
     * gives just "a".
     */
    public static String[] splitByDollar(String text) {
        if (text.isEmpty())
            return new String[0];
        // split on '$' that is not escaped by a backslash
        return text.split("(?<=(?<!\\\\)(\\\\\\\\){0,100})\\$");
    }

    /**
     * Dollar escapes are replaced before doubled backslashes collapse, so a\$b becomes a$b and
     * a\\b becomes a\b.
     */
    public static String unescapeDollar(String text) {
        if (text == null)
            return null;
        return text.replace("\\$", "$").replace("\\\\", "\\");
    }

    /** Audio focus is asked for the talk while other audio plays (music would cover the voice). */
    public static boolean isAudioFocusNeeded(Context context) {
        android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Gives false when the audio service is unavailable; otherwise it reflects whether music
        // is playing at the moment of the call.
        return audioManager != null && audioManager.isMusicActive();
    }
}

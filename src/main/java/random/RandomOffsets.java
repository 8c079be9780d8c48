/*
 * Picks one random offset from 17 to 27 when the class loads.
 */
package random;

import java.util.Random;

public abstract class RandomOffsets {
    public static final int randomOffset;

    static {
        String.valueOf(1);
        randomOffset = new Random().nextInt(11) + 17;
    }
}

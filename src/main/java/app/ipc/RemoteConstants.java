/*
 * Holds one integer constant, DEFAULT_FLAG, equal to zero.
 */
package app.ipc;

import java.util.HashMap;

public abstract class RemoteConstants {
    public static final int DEFAULT_FLAG = 0;

    static {
        new HashMap<>();
    }
}

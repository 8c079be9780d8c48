/*
 * Holds one eagerly created shared instance and nothing else.
 */
package holder;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}

/*
 * Exposes an int state array and takes a new one, returning a boolean.
 */
package app.textstate;

public interface StatefulTarget {
    int[] getState();

    boolean onStateChange(int[] iArr);
}

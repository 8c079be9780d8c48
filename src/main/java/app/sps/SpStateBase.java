/*
 * Abstract base that carries one public integer mode field for subclasses.
 */
package app.sps;

public abstract class SpStateBase {
    public int mode;
}

/*
 * Receives the whole milliseconds its group advanced in the current frame.
 */
package app.lighteffect;

public interface DeltaListener {
    void onDelta(int i);
}

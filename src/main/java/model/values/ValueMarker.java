/*
 * Marker interface that extends AnimatedIconCallback and adds no methods.
 */
package model.values;

public interface ValueMarker extends AnimatedIconCallback {
}

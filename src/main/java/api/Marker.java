/*
 * Marker declares no members of its own and only inherits those of MarkerBase.
 */
package api;

public interface Marker extends MarkerBase {
}

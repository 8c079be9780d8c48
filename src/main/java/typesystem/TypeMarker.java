/*
 * Declares a marker interface that adds nothing beyond TypeBase.
 */
package typesystem;

public interface TypeMarker extends TypeBase {}

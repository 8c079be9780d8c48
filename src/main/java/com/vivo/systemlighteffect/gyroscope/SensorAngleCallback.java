/*
 * Declares an empty interface in the gyroscope package, with no members.
 */
package com.vivo.systemlighteffect.gyroscope;

public interface SensorAngleCallback {
}

/*
 * Declares an empty interface with no methods, usable as a type tag.
 */
package com.vivo.walkietalkie.biz_common.utils;

public interface MarkerInterface {
}

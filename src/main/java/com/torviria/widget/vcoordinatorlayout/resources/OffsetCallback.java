/*
 * Declares an empty interface that has no methods to implement.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

public interface OffsetCallback {
}

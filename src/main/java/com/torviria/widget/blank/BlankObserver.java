/*
 * Declares an empty interface with no methods in the blank package.
 */
package com.torviria.widget.blank;

public interface BlankObserver {
}

/*
 * Empty marker interface that AbsHoverView stores as its animator listener.
 */
package com.vivo.widget.hover.base;

public interface HoverAnimatorListener {
}

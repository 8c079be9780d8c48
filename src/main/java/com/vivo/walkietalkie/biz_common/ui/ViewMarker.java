package com.vivo.walkietalkie.biz_common.ui;

/**
 * Marker interface with no members.
 */
public interface ViewMarker {
}

/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.vivo.walkietalkie.biz_common.ui;

public interface SheetMarker {
}

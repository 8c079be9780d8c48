/*
 * Empty interface declaring no methods for its implementers.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

public interface SdkObserver {
}

package com.vivo.walkietalkie.biz_common.bluetooth;

/**
 * 广播更新监听
 */
public interface AdvertiseObserver {
}

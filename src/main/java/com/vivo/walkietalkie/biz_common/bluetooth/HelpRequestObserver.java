package com.vivo.walkietalkie.biz_common.bluetooth;

/**
 * 用户协助请求状态
 */
public interface HelpRequestObserver {
}

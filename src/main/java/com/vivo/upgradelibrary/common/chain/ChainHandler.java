package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.request2.RequestThread;

/**
 * Chain handler
 */
public interface ChainHandler<T> {

    /**
     * Handle boolean.
     *
     * @param object the object
     * @param requestThread the request thread
     * @return the boolean
     */
    boolean handle(T object, RequestThread<T> requestThread);
}

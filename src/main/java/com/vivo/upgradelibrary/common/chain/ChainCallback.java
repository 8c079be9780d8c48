package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.request2.RequestThread;

/**
 * Chain callback
 */
public interface ChainCallback<T> {

    /**
     * On reset
     *
     */
    void onReset();

    /**
     * On start
     *
     * @param requestThread the request thread
     */
    void onStart(RequestThread requestThread);

    /**
     * On complete
     *
     * @param requestThread the request thread
     */
    void onComplete(RequestThread requestThread);

}

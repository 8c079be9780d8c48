package com.vivo.vcode.interf;

/**
 * Told when the process is about to be killed, to write out what it holds.
 */
public interface IKillProcess {
    /**
     * Anything not written out here is lost with the process.
     */
    void onKillProcess();
}

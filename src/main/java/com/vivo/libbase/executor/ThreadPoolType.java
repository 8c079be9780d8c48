/*
 * Lists the four thread pool kinds, FG, BG, SINGLE and MAIN, with no behaviour attached to them
 * here.
 */
package com.vivo.libbase.executor;

public enum ThreadPoolType {
    FG,
    BG,
    SINGLE,
    MAIN
}

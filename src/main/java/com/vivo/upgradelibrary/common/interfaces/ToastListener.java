package com.vivo.upgradelibrary.common.interfaces;

/** Set on the library by the host app; the library calls none of its members yet. */
public interface ToastListener {
}

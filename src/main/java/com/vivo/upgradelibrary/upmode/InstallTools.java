package com.vivo.upgradelibrary.upmode;

/** A downloaded apk ready to install, handed to the host's InstallOptimal: install it now or when the app exits. */
public interface InstallTools {
    boolean installNow();

    void installOnAppExit();
}

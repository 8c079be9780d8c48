package com.vivo.upgradelibrary.normal.activity;

import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;

/** The lifecycle bridge the library registers on the host Application at initialize. */
public final class ActivityCallback extends ActivityLifecycleBridge {
}

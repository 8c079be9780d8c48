/*
 * Wraps a one-argument Kotlin function so it can be passed where a MapCallback is expected.
 */
package com.vivo.walkietalkie.biz_common.map;

import kotlin.jvm.functions.Function1;

import mapapi.MapCallback;

public final class MapDelegate implements MapCallback {
    public final Function1 delegate;

    public MapDelegate(Function1 delegate) {
        this.delegate = delegate;
    }

}

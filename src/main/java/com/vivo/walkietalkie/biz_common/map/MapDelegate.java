package com.vivo.walkietalkie.biz_common.map;

import callback.IntAction;
import mapapi.MapCallback;

public final class MapDelegate implements MapCallback {
    public final IntAction delegate;

    public MapDelegate(IntAction delegate) {
        this.delegate = delegate;
    }

}

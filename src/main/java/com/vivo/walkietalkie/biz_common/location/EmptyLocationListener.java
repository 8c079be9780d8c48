package com.vivo.walkietalkie.biz_common.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Location listener that ignores all updates.
 */
public final class EmptyLocationListener implements LocationListener {
    /**
     * Every update is discarded; nothing is stored or forwarded.
     */
    @Override
    public final void onLocationChanged(Location location) {
        // do none
    }
}

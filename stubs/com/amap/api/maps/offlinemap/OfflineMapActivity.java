// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.offlinemap;

import android.app.Activity;
import android.view.View;

/** The SDK's own offline-map screen; here a plain activity whose clicks subclasses observe. */
public class OfflineMapActivity extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}

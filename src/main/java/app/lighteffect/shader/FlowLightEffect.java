/*
 * Wraps a raw-resource runtime shader; the first constructor picks the wave-scan source when
 * direction is 8 and the full flow source otherwise.
 */
package app.lighteffect.shader;

import android.content.Context;

import anim.AssetRuntimeShader;

import com.vivo.systemlighteffect.R;

public final class FlowLightEffect extends AssetRuntimeShader {
    public FlowLightEffect(Context context, int direction) {
        super(context, direction == 8 ? R.raw.waves_scan_light_effect : R.raw.flow_full);
    }

    public FlowLightEffect(Context context, int shaderRes, int marker) {
        super(context, shaderRes);
    }

}

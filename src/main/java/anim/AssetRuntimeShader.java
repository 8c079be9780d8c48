/*
 * Compiles a RuntimeShader from the whitespace-trimmed text of a raw resource, for subclasses to
 * extend.
 */
package anim;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.device.SystemUtils;

public abstract class AssetRuntimeShader extends RuntimeShader {

    public AssetRuntimeShader(Context context, int id) {
        super(SystemUtils.readRawResourceText(context, id).trim());
    }
}

/*
 * Runtime shader built from an inline default, a given source string or a raw resource, with
 * helpers that set its uniforms by name.
 */
package effect;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.device.SystemUtils;
import com.vivo.systemlighteffect.R;

public final class UniformShader extends RuntimeShader {
    public UniformShader() {
        // The default output scales white by the cube of the fragment y coordinate, times 0.25 and
        // uAlpha.
        super("uniform float uAlpha;\nhalf4 main(float2 fragCoord) {\n    return half4(1.) * pow(fragCoord.y, 3.) * 0.25 * uAlpha;\n}\n");
    }

    public UniformShader(String str) {
        super(str);
    }

    public UniformShader(Context context) {
        super(SystemUtils.readRawResourceText(context, R.raw.circle_gradient));
    }

    public void setAlphaUniform(float f2) {
        setFloatUniform("uAlpha", f2);
    }

    public void setFeatherUniform(float f2) {
        setFloatUniform("feather", f2);
    }
}

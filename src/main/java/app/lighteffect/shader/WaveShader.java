/*
 * Runtime shader built from the text of the flow_full_random raw resource, with a fixed set of
 * wave parameters kept in final fields and only the time left mutable. Its setters write one
 * uniform per wave index, and randomRange draws values between a minimum and a maximum.
 */
package app.lighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.device.SystemUtils;

import com.vivo.systemlighteffect.R;

public final class WaveShader extends RuntimeShader {

    public final int passNum;
    public final float f_range_gap_k1;
    public final float f_range_gap_k2;
    public final float f_sizeX;
    public final float f_sizeY;
    public final float f_speedX;
    public final float f_speedY;
    public final float f_amplitudeMin;
    public final float f_amplitudeMax;
    public final float f_wavelengthMin;
    public final float f_wavelengthMax;
    public final float f_random;
    public final float f_random2;
    public final float f_dirMin;
    public final float f_dirMax;
    public float f_time;
    public final WaveState waveGenerator;

    public WaveShader(Context context) {
        super(SystemUtils.readRawResourceText(context, R.raw.flow_full_random));

        this.f_range_gap_k1 = 0.3f;
        this.f_range_gap_k2 = 0.8f;
        this.f_sizeX = 600.0f;
        this.f_sizeY = 600.0f;
        this.f_speedX = 5000.0f;
        this.f_speedY = 5000.0f;
        this.f_amplitudeMin = 12.0f;
        this.f_amplitudeMax = 30.0f;
        this.f_wavelengthMin = 0.3f;
        this.f_wavelengthMax = 0.4f;
        this.f_random = 12.0f;
        this.f_random2 = 30.0f;
        this.f_dirMin = 0.3f;
        this.f_dirMax = 0.4f;
        this.f_time = 0.0f;
        this.waveGenerator = new WaveState();
        this.passNum = 1;
    }

    /**
     * Uniform draw in [min, max); with min 12, max 30 and Math.random() returning 0.5, it returns
     * 21.
     */
    public static float randomRange(float min, float max) {
        return (float) ((Math.random() * ((double) (max - min))) + ((double) min));
    }

    public final void setWaveLength(float value, int index) {
        // The index is appended to the uniform name, so index 2 sets uWaveLength2; setAmplitude
        // names its uniforms the same way.
        setFloatUniform("uWaveLength" + index, value);
    }

    public final void setAmplitude(float value, int index) {
        setFloatUniform("uAmplitude" + index, value);
    }
}

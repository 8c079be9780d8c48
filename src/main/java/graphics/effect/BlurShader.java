/*
 * Holds the two runtime shaders of a separable blur: horizontalBlur samples along x and the
 * BlurShader itself samples along y. Both declare the same inputShader, radius, texSize, offset
 * and weight uniforms, so the same values can be set on each pass, while uAlpha and hdrRatio exist
 * only on the vertical one. After normalising, each pass adds a dither of up to 0.35/255 per
 * colour channel, picked by a per-pixel value in [0, 1) from noise(fragCoord/texSize).
 */
package graphics.effect;

import android.graphics.RuntimeShader;

/**
 * Two-pass separable blur. Each pass takes taps at plus and minus offset[i] with weight[i] for i
 * below radius (at most 100), skips taps outside texSize, and divides by the summed weights so
 * edge pixels are not darkened. With radius 0 nothing is added and sum stays 0, so the input is
 * passed through unblurred.
 */
public final class BlurShader extends RuntimeShader {

    // Horizontal blur pass; this shader itself is the vertical pass with HDR scaling and alpha.
    public final RuntimeShader horizontalBlur =
            new RuntimeShader("""
                    uniform shader inputShader;
                    uniform int radius;
                    const int MAX_BLUR_RADIUS = 100;
                    uniform float2 texSize;
                    uniform float offset[MAX_BLUR_RADIUS];
                    uniform float weight[MAX_BLUR_RADIUS];
                    
                    bool isBeyondEdge(float2 coord) {
                       if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                           return true;
                       }
                       return false;
                    }
                    float noise(float2 st) {
                       return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
                    }
                    float4 main(float2 fragCoord) {
                        float sum = 0.0;
                        float4 finalColor = inputShader.eval(fragCoord);
                        if (radius > 0) {
                            finalColor.rgba *= weight[0];
                            sum += weight[0];
                        }
                        for (int i = 1; i < MAX_BLUR_RADIUS; i++) {
                            if (i < radius) {
                               if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {
                                   finalColor.rgba += inputShader.eval(fragCoord + float2(offset[i], 0.0)).rgba * weight[i];
                                   sum += weight[i];
                               }
                               if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {
                                   finalColor.rgba += inputShader.eval(fragCoord - float2(offset[i], 0.0)).rgba * weight[i];
                                   sum += weight[i];
                               }
                            }
                        }
                        if (sum > 0.0) finalColor.rgba /= sum;
                        float n = noise(fragCoord/texSize);
                        finalColor.rgb = mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                        return finalColor;
                    }
                    """
            );

    /**
     * In the vertical pass, after dithering, rgb is multiplied by hdrRatio and clamped to [0, 1],
     * e.g. ratio 1.5 turns 0.5 into 0.75 and 0.8 into 1.0, and alpha is untouched by this step.
     * Then all four channels are scaled by uAlpha, but only when uAlpha is above 0, so 0 or a
     * negative value leaves the colour as it is rather than making it transparent.
     */
    public BlurShader() {
        // With radius 2, weight[0] 0.5 and weight[1] 0.25, an interior pixel sums 0.5 + 0.25 +
        // 0.25 = 1, while one with a tap at offset[1] outside texSize sums 0.75 and is divided by
        // 0.75. A coordinate exactly at texSize counts as inside, because isBeyondEdge tests
        // strictly below 0 and above texSize, and the loop never reads past index 99 whatever
        // radius holds.
        super("""
                uniform shader inputShader;
                uniform int radius;
                const int MAX_BLUR_RADIUS = 100;
                uniform float2 texSize;
                uniform float offset[MAX_BLUR_RADIUS];
                uniform float weight[MAX_BLUR_RADIUS];
                uniform float uAlpha;
                uniform float hdrRatio;
                
                bool isBeyondEdge(float2 coord) {
                   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                       return true;
                   }
                   return false;
                }
                float noise(float2 st) {
                   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
                }
                
                vec3 processLinearBrightness(vec3 srcColor, float hdrRatio) {
                    vec3 adjustedColor = srcColor * hdrRatio;
                    return clamp(adjustedColor, 0.0, 1.0);
                }
                
                float4 main(float2 fragCoord) {
                    float sum = 0.0;
                    float4 finalColor = inputShader.eval(fragCoord);
                    if (radius > 0) {
                        finalColor.rgba *= weight[0];
                        sum += weight[0];
                    }
                    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {
                        if (i < radius) {
                           if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {
                               finalColor.rgba += inputShader.eval(fragCoord + float2(0.0, offset[i])).rgba * weight[i];
                               sum += weight[i];
                           }
                           if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {
                               finalColor.rgba += inputShader.eval(fragCoord - float2(0.0, offset[i])).rgba * weight[i];
                               sum += weight[i];
                           }
                        }
                    }
                    if (sum > 0.0) finalColor.rgba /= sum;
                    float n = noise(fragCoord/texSize);
                    finalColor.rgb =  mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                    finalColor.rgb = processLinearBrightness(finalColor.rgb, hdrRatio);
                    if (uAlpha > 0.) finalColor *= uAlpha;
                    return finalColor;
                }""");
        // A ratio of 1 makes the brightness step a plain clamp, which keeps the dithered colour
        // inside [0, 1] until a caller sets another ratio.
        setFloatUniform("hdrRatio", 1f);
    }
}

/*
 * Fills a SmearParams object from the public static fields of a given class, looked up by exact
 * name through reflection. Fields are read in a fixed order and assigned one by one. Any missing,
 * non-public, non-static or wrongly typed field stops the call with a RuntimeException that names
 * the class and wraps the cause, and the fields assigned before it stay changed.
 */
package app.ui.text;

/**
 * Utility for populating {@link SmearParams} from a configuration class
 * via reflection.
 */
public abstract class SmearConfigurator {

    public static void populateParams(SmearParams params, Class<?> configClass) {
        try {
            // getInt(null) needs a static field of type int, short, char or byte; a float or long
            // field throws. getFloat also accepts int, long and the narrower types by widening.
            params.featherTime = configClass.getField("FeatherTime").getInt(null);
            params.featherBlurValue = configClass.getField("FeatherBlurValue").getFloat(null);
            params.featherReduceWidthRadio = configClass.getField("FeatherReduceWidthRadio").getFloat(null);
            params.tailReduceTime = configClass.getField("TailReduceTime").getInt(null);
            params.emittedCountPerSec = configClass.getField("EmittedCountPerSec").getInt(null);
            params.particleSpeed = configClass.getField("ParticleSpeed").getFloat(null);
            params.emitterRadius = configClass.getField("EmitterRadius").getFloat(null);
            params.emitterStartAngle = configClass.getField("EmitterStartAngle").getFloat(null);
            params.emitterSweepAngle = configClass.getField("EmitterSweepAngle").getFloat(null);
            params.bgParticleStartColor = configClass.getField("BgParticleStartColor").getInt(null);
            params.bgParticleEndColor = configClass.getField("BgParticleEndColor").getInt(null);
            params.particleStartSize = configClass.getField("ParticleStartSize").getFloat(null);
            params.particleRandomSize = configClass.getField("ParticleRandomSize").getFloat(null);
            params.particleLifeTime = configClass.getField("ParticleLifeTime").getFloat(null);
            // This value and MaxColorLength below are read but not stored. Both fields must still
            // exist, or the whole call fails.
            configClass.getField("ColorFulHDRValue").getFloat(null);
            params.glowHdrValue = configClass.getField("GlowHDRValue").getFloat(null);
            params.circleHdrValue = configClass.getField("CircleHDRValue").getFloat(null);
            params.particleHdrValue = configClass.getField("ParticleHDRValue").getFloat(null);
            params.brushWidth = configClass.getField("BrushWidth").getFloat(null);
            params.colorBrushWidthDp = configClass.getField("ColorBrushWidthDp").getFloat(null);
            params.glowWhiteBrushWidthDp = configClass.getField("GlowWhiteBrushWidthDp").getFloat(null);
            params.backGroundBlurWidth = configClass.getField("BackGroundBlurWidth").getFloat(null);
            params.colorBlurWidth = configClass.getField("ColorBlurWidth").getFloat(null);
            params.glowBlurWidth = configClass.getField("GlowBlurWidth").getFloat(null);
            params.circleBlurWidth = configClass.getField("CircleBlurWidth").getFloat(null);
            params.recycleColorWidth = configClass.getField("RecycleColorWidth").getFloat(null);
            params.glowWhiteWidthDp = configClass.getField("GlowWhiteWidthDp").getFloat(null);
            params.tailAlphaRadio = configClass.getField("TailAlphaRadio").getFloat(null);
            params.tailWidthRadio = configClass.getField("TailWidthRadio").getFloat(null);
            params.bgPathColor = configClass.getField("BgPathColor").getInt(null);
            params.colorPathColor1 = configClass.getField("ColorPathColor1").getInt(null);
            params.colorPathColor2 = configClass.getField("ColorPathColor2").getInt(null);
            params.colorPathColor3 = configClass.getField("ColorPathColor3").getInt(null);
            params.colorPathColor4 = configClass.getField("ColorPathColor4").getInt(null);
            params.colorPathColor5 = configClass.getField("ColorPathColor5").getInt(null);
            configClass.getField("MaxColorLength").getFloat(null);
        } catch (Exception e) {
            // The message gives only the class's simple name, without its package; the original
            // exception stays attached as the cause.
            throw new RuntimeException(
                    "Failed to create SmearParams from ".concat(configClass.getSimpleName()), e);
        }
    }
}

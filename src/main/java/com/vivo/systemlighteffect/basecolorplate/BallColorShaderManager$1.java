/*
 * Fills a lookup table at construction that maps each (int, int, boolean) request to a pair of
 * floats. getPlateColorFilter reads it and returns (1, 1) when no row matches. No two rows share
 * all three arguments, and a HashMap does not keep the order of the puts.
 */
package com.vivo.systemlighteffect.basecolorplate;

import java.util.HashMap;

import colorplate.ColorPlateValue;
import colorplate.ColorPlateRequest;

class BallColorShaderManager$1 extends HashMap<ColorPlateRequest, ColorPlateValue> {
    public BallColorShaderManager$1() {
        put(new ColorPlateRequest(1000, 205, false), new ColorPlateValue(1.8f, 1.66f));
        put(new ColorPlateRequest(1000, 106, false), new ColorPlateValue(0.92f, 1.08f));
        put(new ColorPlateRequest(3000, 205, false), new ColorPlateValue(1.24f, 1.6f));
        put(new ColorPlateRequest(3000, 101, false), new ColorPlateValue(1.36f, 1.9f));
        put(new ColorPlateRequest(3000, 107, false), new ColorPlateValue(1.25f, 1.82f));
        // For 101 and 107 at 3000, the boolean selects a different pair. The 303 and 304 rows
        // repeat the same pair for both boolean values.
        put(new ColorPlateRequest(3000, 101, true), new ColorPlateValue(1.2f, 0.8f));
        put(new ColorPlateRequest(3000, 107, true), new ColorPlateValue(1.2f, 0.75f));
        put(new ColorPlateRequest(2000, 303, true), new ColorPlateValue(0.48f, 2.0f));
        put(new ColorPlateRequest(2000, 304, true), new ColorPlateValue(1.9f, 2.0f));
        put(new ColorPlateRequest(2000, 303, false), new ColorPlateValue(0.48f, 2.0f));
        put(new ColorPlateRequest(2000, 304, false), new ColorPlateValue(1.9f, 2.0f));
        put(new ColorPlateRequest(4000, 108, false), new ColorPlateValue(0.9f, 1.1f));
        put(new ColorPlateRequest(0, 301, true), new ColorPlateValue(1.2f, 1.2f));
        put(new ColorPlateRequest(0, 303, true), new ColorPlateValue(0.48f, 2.0f));
        put(new ColorPlateRequest(0, 304, true), new ColorPlateValue(1.9f, 2.0f));
        put(new ColorPlateRequest(0, 303, false), new ColorPlateValue(0.48f, 2.0f));
        put(new ColorPlateRequest(0, 304, false), new ColorPlateValue(1.9f, 2.0f));
        // This is the only row here whose two floats are both below 1.
        put(new ColorPlateRequest(1002, 208, false), new ColorPlateValue(0.3f, 0.7f));
        put(new ColorPlateRequest(0, 201, false), new ColorPlateValue(1.44f, 1.64f));
    }
}

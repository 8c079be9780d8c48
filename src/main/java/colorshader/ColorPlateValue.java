/*
 * Immutable brightness and saturation pair used as a plate's color filter; toString prints both
 * values for logging.
 */
package colorshader;

public final class ColorPlateValue {
    public final float brightness;
    public final float saturation;

    public ColorPlateValue(float brightness, float saturation) {
        this.brightness = brightness;
        this.saturation = saturation;
    }

    @Override
    public final String toString() {
        return "ColorFilter{brightness=" + this.brightness + ", saturation=" + this.saturation + '}';
    }
}

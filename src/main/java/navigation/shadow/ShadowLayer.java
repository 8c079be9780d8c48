package navigation.shadow;

/**
 * Marker type adding nothing to ShadowListener.
 */
public interface ShadowLayer extends ShadowListener {

}

package navigation.shadow;

/**
 * Marker type of the bottom navigation's item-selected listener.
 */
public interface ShadowLayer {

}

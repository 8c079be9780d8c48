/*
 * Adds nothing to ShadowCallback; implementers can be used as either type.
 */
package navigation.shadow;

public interface ShadowDelegate extends ShadowCallback {

}

/*
 * Declares no members; it only gives implementers a shared type.
 */
package navigation.shadow;

public interface ShadowCallback {

}

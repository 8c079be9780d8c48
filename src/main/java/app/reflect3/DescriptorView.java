/*
 * Nameable type that adds nothing beyond the Nameable contract.
 */
package app.reflect3;

public interface DescriptorView extends Nameable {
}

/*
 * Descriptor that both names itself and reports its container, adding no methods.
 */
package app.reflect3;

public interface ClassDescriptor extends Containable, NamedDescriptor {
}

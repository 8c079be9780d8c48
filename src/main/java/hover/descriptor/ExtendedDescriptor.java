/*
 * Marker interface adding no members to the type it extends.
 */
package hover.descriptor;

public interface ExtendedDescriptor extends kotlin.reflect.jvm.internal.impl.descriptors.f_2 {
}

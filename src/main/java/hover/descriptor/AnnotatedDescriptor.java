/*
 * Marker interface adding no members to the type it extends.
 */
package hover.descriptor;

public interface AnnotatedDescriptor extends kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2 {
}

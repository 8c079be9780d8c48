/*
 * Subclass that only forwards its eleven constructor arguments, unchanged and in the same order,
 * to CallableDescriptorImpl; it declares no fields or methods of its own.
 */
package hover.descriptor;

import kotlin.Pair;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor$Kind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2;
import kotlin.reflect.jvm.internal.impl.descriptors.j0_2;
import kotlin.reflect.jvm.internal.impl.descriptors.k_2;
import kotlin.reflect.jvm.internal.impl.descriptors.o0;
import kotlin.reflect.jvm.internal.impl.descriptors.o_2;

import naming.NameSegment;

public final class PropertyDescriptorImpl extends CallableDescriptorImpl {
    public PropertyDescriptorImpl(k_2 containingDeclaration,
                                  g_2 annotations,
                                  Modality modality,
                                  o_2 visibility,
                                  boolean isOverrides,
                                  NameSegment name,
                                  o0 source,
                                  j0_2 original,
                                  CallableMemberDescriptor$Kind kind,
                                  boolean isDeprecated,
                                  Pair p) {
        // Arguments pass by position, so their order must match the superclass constructor;
        // isOverrides and isDeprecated are both boolean, so swapping them would still compile.
        super(containingDeclaration, annotations, modality, visibility, isOverrides, name, source, original, kind, isDeprecated, p);
    }
}

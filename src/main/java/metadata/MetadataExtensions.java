/*
 * Builds twelve descriptors once, in the static initializer. Each pairs a Kotlin metadata message
 * type with a payload type, a field number and a protobuf wire field type. Most carry annotation
 * messages for classes, constructors, functions, properties, enum entries, parameters, types and
 * type parameters. registerExtensions hands each descriptor to the given registry. Because the JVM
 * runs the static initializer before any static method, every field is already set when
 * registerExtensions reads it.
 */
package metadata;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Constructor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Package;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat$FieldType;
import kotlin.reflect.jvm.internal.impl.protobuf.h;
import kotlin.reflect.jvm.internal.impl.protobuf.n_2;

public abstract class MetadataExtensions {
    public static final n_2 packageFlags;
    public static final n_2 classAnnotation;
    public static final n_2 functionAnnotation;
    public static final n_2 constructorAnnotation;
    public static final n_2 propertyAnnotation;
    public static final n_2 propertyGetterAnnotation;
    public static final n_2 propertySetterAnnotation;
    public static final n_2 argumentValueAnnotation;
    public static final n_2 parameterAnnotation;
    public static final n_2 enumEntryAnnotation;
    public static final n_2 typeAnnotation;
    public static final n_2 typeParameterAnnotation;

    static {
        ProtoBuf$Package fdef_package = ProtoBuf$Package.a;
        // packageFlags is an INT32 value of class Integer on the package message under number 151,
        // with 0 and null as h's extra arguments.
        packageFlags = GeneratedMessageLite.h(fdef_package, 0, null, 151, WireFormat$FieldType.INT32, Integer.class);

        // Number 150 is paired with a different container type each time it appears: class,
        // constructor, function, property, enum entry, value parameter, type and type parameter.
        classAnnotation =  GeneratedMessageLite.g(ProtoBuf$Class.a, ProtoBuf$Annotation.a, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
        constructorAnnotation = GeneratedMessageLite.g(ProtoBuf$Constructor.a, ProtoBuf$Annotation.a, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
        functionAnnotation = GeneratedMessageLite.g(ProtoBuf$Function.a, ProtoBuf$Annotation.a, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
        ProtoBuf$Property fdef_property = ProtoBuf$Property.a;
        propertyAnnotation = GeneratedMessageLite.g(fdef_property, ProtoBuf$Annotation.a, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
        // On the property message the numbers must differ: 150 for the property itself, 152 for
        // the getter, 153 for the setter, and 151 for argumentValueAnnotation below.
        propertyGetterAnnotation = GeneratedMessageLite.g(fdef_property, ProtoBuf$Annotation.a, 152, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
        propertySetterAnnotation = GeneratedMessageLite.g(fdef_property, ProtoBuf$Annotation.a, 153, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
        // Unlike the other annotation descriptors, this one uses the h form, with
        // Annotation.Argument.Value as both the second and third argument and as its class.
        argumentValueAnnotation = GeneratedMessageLite.h(fdef_property, ProtoBuf$Annotation.Argument.Value.a, ProtoBuf$Annotation.Argument.Value.a, 151, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.Argument.Value.class);
        enumEntryAnnotation = GeneratedMessageLite.g(ProtoBuf$EnumEntry.a, ProtoBuf$Annotation.a, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
        parameterAnnotation = GeneratedMessageLite.g(ProtoBuf$ValueParameter.a, ProtoBuf$Annotation.a, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
        typeAnnotation = GeneratedMessageLite.g(ProtoBuf$Type.a, ProtoBuf$Annotation.a, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
        typeParameterAnnotation = GeneratedMessageLite.g(ProtoBuf$TypeParameter.a, ProtoBuf$Annotation.a, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);
    }

    /**
     * Registration order differs from declaration order (constructor before function) but covers
     * the same twelve descriptors.
     */
    public static void registerExtensions(h registry) {
        registry.a(packageFlags);
        registry.a(classAnnotation);
        registry.a(constructorAnnotation);
        registry.a(functionAnnotation);
        registry.a(propertyAnnotation);
        registry.a(propertyGetterAnnotation);
        registry.a(propertySetterAnnotation);
        registry.a(argumentValueAnnotation);
        registry.a(enumEntryAnnotation);
        registry.a(parameterAnnotation);
        registry.a(typeAnnotation);
        registry.a(typeParameterAnnotation);
    }
}

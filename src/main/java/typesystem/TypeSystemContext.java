/*
 * Declares only abstract methods that an implementation provides to inspect, build and transform
 * types. They work over the marker interfaces TypeMarker, TypeBase, TypeConstructorMarker,
 * CapturedTypeMarker, FlexibleTypeMarker and ArgumentListMarker, and over imported types from the
 * kotlin reflection internals. The calls split by input: some take a whole type, some a type
 * constructor, some a captured or flexible type, and some an argument list with an int index.
 * There are no default methods or fields, so an implementer must supply every member, and all
 * behaviour lives there, including what an out-of-range index or a null argument does.
 */
package typesystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.r0_2;
import kotlin.reflect.jvm.internal.impl.types.b1_2;
import kotlin.reflect.jvm.internal.impl.types.checker.j_2;
import kotlin.reflect.jvm.internal.impl.types.l0_2;
import kotlin.reflect.jvm.internal.impl.types.l_2;
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;
import kotlin.reflect.jvm.internal.impl.types.p_2;
import kotlin.reflect.jvm.internal.impl.types.q0_2;
import kotlin.reflect.jvm.internal.impl.types.s0_2;
import kotlin.reflect.jvm.internal.impl.types.z_2;

public interface TypeSystemContext {
    boolean isNothing(TypeConstructorMarker constructor);

    l0_2 typeConstructor(TypeMarker type);

    boolean isCapturedType(TypeBase type);

    /**
     * This, fixCapturedType, resetCapturedTypes and markAsError are the only void members, so any
     * effect they have must be a change to their arguments or to implementer state.
     */
    void addArgument(TypeMarker type, TypeConstructorMarker constructor);

    l_2 asArgumentList(TypeMarker type);

    kotlin.reflect.jvm.internal.impl.types.checker.b_2 createTypeChecker(TypeMarker type);

    r0_2 getTypeParameter(TypeConstructorMarker constructor, int index);

    void fixCapturedType(TypeMarker type);

    /**
     * Returns a raw List, so element types are unchecked and callers must cast; getParents,
     * getConstructorParameters and getTypeParameters also return raw collections.
     */
    List getSupertypes(TypeConstructorMarker constructor);

    z_2 createTypeWithArguments(l_2 arguments);

    boolean isSingleClassifierType(TypeBase type);

    TypeVariance getVariance(q0_2 argument);

    /**
     * Takes an ArrayList rather than any List, so callers holding another List type must copy it
     * first.
     */
    b1_2 intersectTypes(ArrayList types);

    void resetCapturedTypes(TypeMarker type);

    boolean isIntegerLiteral(b1_2 type);

    boolean isUnresolved(TypeConstructorMarker constructor);

    boolean isMarkedNullable(CapturedTypeMarker capturedType);

    boolean isNullableType(TypeConstructorMarker constructor);

    z_2 withNullability(TypeBase type);

    /**
     * Returns an ArgumentListMarker, the type that getArgument and getParameterCount take, so the
     * result can be passed straight to them.
     */
    ArgumentListMarker getTypeArguments(TypeMarker type);

    void markAsError(TypeBase type);

    l0_2 getClassifierType(TypeBase type);

    int getArgumentsCount(TypeBase type);

    TypeMarker lowerBoundIfFlexible(TypeMarker type);

    z_2 createSimpleType(FlexibleTypeMarker flexibleType);

    boolean isSameTypeParameter(r0_2 parameter, TypeConstructorMarker constructor);

    j_2 getSubtypeChecker(CapturedTypeMarker capturedType);

    boolean isTypeParameter(q0_2 argument);

    p_2 getFlexibleBounds(TypeBase type);

    boolean isFlexibleType(CapturedTypeMarker capturedType);

    Collection getParents(TypeMarker type);

    b1_2 getLowerBound(TypeBase type);

    boolean isInlineClass(TypeMarker type);

    z_2 createCapturedType(FlexibleTypeMarker flexibleType);

    q0_2 getArgument(ArgumentListMarker arguments, int index);

    boolean isCaptured(TypeMarker type);

    boolean isAnyType(TypeMarker type);

    Collection getConstructorParameters(TypeConstructorMarker constructor);

    z_2 approximateType(TypeBase type);

    kotlin.reflect.jvm.internal.impl.load.java.lazy.types.e_2 getLazyType(FlexibleTypeMarker flexibleType);

    boolean isIntersection(TypeMarker type);

    CapturedTypeMarker getPrimitiveType(TypeMarker type);

    boolean isDefinitelyNotNull(TypeMarker type);

    boolean isError(TypeMarker type);

    int getParameterCount(ArgumentListMarker arguments);

    s0_2 getTransitionState(TypeBase type);

    TypeBase getDefinitelyNotNullType(TypeBase type);

    boolean isSameType(TypeMarker first, TypeMarker second);

    q0_2 getTypeProjection(kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2 type);

    boolean isNothingOrNullable(TypeConstructorMarker constructor);

    boolean isStubType(TypeConstructorMarker constructor);

    z_2 getNullableType(TypeMarker type);

    int getSize(TypeConstructorMarker constructor);

    boolean isEqualTypes(TypeConstructorMarker first, TypeConstructorMarker second);

    q0_2 getTypeArgumentAt(TypeMarker type, int index);

    q0_2 getTypeArgumentForParameter(TypeBase type, int index);

    List getTypeParameters(TypeBase type);

    z_2 makeNullable(TypeBase type);

    boolean isNotNullable(TypeConstructorMarker constructor);

    /**
     * Takes the nullability as an explicit boolean, unlike withNullability, which takes only the
     * type.
     */
    z_2 withNullabilityFlag(TypeMarker type, boolean nullable);

    b1_2 getUpperBound(q0_2 argument);

    CaptureStatus getCaptureStatus(CapturedTypeMarker capturedType);

    TypeVariance getVarianceOf(r0_2 parameter);

    b1_2 getUpperBoundOf(CapturedTypeMarker capturedType);

    boolean isDynamicType(TypeConstructorMarker constructor);
}

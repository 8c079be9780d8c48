/*
 * Builds placeholder error types, error scopes and error type constructors from an ErrorTypeKind
 * or ErrorScopeKind plus optional format strings. createErrorType first makes an
 * ErrorTypeConstructor from the same kind and parameters, then passes it to
 * createErrorTypeWithArguments with an empty argument list. That method names the type's scope
 * from the constructor's toString(). The shared fields are built once, in declaration order, when
 * the object is first used, and isError tests a candidate against ErrorClass and
 * errorTypeConstructor.
 */
package app.error

import kotlin.reflect.jvm.internal.impl.descriptors.k_2
import kotlin.reflect.jvm.internal.impl.types.error.ErrorEntity
import kotlin.reflect.jvm.internal.impl.types.error.ErrorScopeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.l0_2
import names.NameSegment

object ErrorTypes {

    @JvmField
    val errorTypeConstructor: ErrorModule = ErrorModule
    @JvmField
    val unknownClassType = ErrorClass(NameSegment.fromText(String.format(ErrorEntity.ERROR_CLASS.a(), "unknown class")))
    @JvmField
    val cyclicSupertypesType = createErrorType(ErrorTypeKind.CYCLIC_SUPERTYPES)

    @JvmField
    val errorPropertyType = createErrorType(ErrorTypeKind.ERROR_PROPERTY_TYPE)

    /**
     * throwExceptions only selects ThrowingErrorScope over ErrorScope; kind and formatParams reach
     * either one unchanged.
     */
    @JvmStatic
    fun createErrorScope(
        kind: ErrorScopeKind,
        throwExceptions: Boolean,
        vararg formatParams: String
    ): ErrorScope =
        if (throwExceptions) ThrowingErrorScope(kind, *formatParams) else ErrorScope(kind, *formatParams)

    @JvmStatic
    fun createErrorScopeWithoutDebug(kind: ErrorScopeKind, vararg formatParams: String) =
        createErrorScope(kind, false, *formatParams)

    @JvmStatic
    fun createErrorType(
        kind: ErrorTypeKind,
        vararg formatParams: String
    ): ErrorType =
        createErrorTypeWithArguments(
            kind,
            listOf(),
            createErrorConstructor(kind, *formatParams),
            *formatParams
        )

    @JvmStatic
    fun createErrorConstructor(
        kind: ErrorTypeKind,
        vararg formatParams: String
    ) = ErrorTypeConstructor(kind, *formatParams)

    /**
     * Holds exactly one element, a fresh ErrorProperty.
     */
    @JvmField
    val ignoredClasses: Set<ErrorProperty> = setOf(ErrorProperty())

    /**
     * Returns false for null, and true when the candidate is an ErrorClass, when its i_3() result
     * is an ErrorClass, or when it is the very errorTypeConstructor object (identity check, not
     * equals).
     */
    @JvmStatic
    fun isError(candidate: k_2?) =
        candidate != null && (candidate is ErrorClass || candidate.i_3() is ErrorClass || candidate === ErrorTypes.errorTypeConstructor)

    /**
     * formatParams reach the ErrorType unchanged, while its scope gets only the constructor's text
     * as its parameter.
     */
    @JvmStatic
    fun createErrorTypeWithArguments(
        kind: ErrorTypeKind, arguments: List<*>, typeConstructor: l0_2, vararg formatParams: String
    ): ErrorType =
        ErrorType(
            typeConstructor,
            ErrorTypes.createErrorScopeWithoutDebug(ErrorScopeKind.ERROR_TYPE_SCOPE, typeConstructor.toString()),
            kind,
            arguments, false, *formatParams
        )
}

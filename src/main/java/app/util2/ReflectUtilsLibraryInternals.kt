/*
 * Bridges Java reflection and kotlin-reflect's descriptor model, walks Compose modifier-node
 * chains, reuses text layout parameter objects, and builds Lottie keyframe animations.
 * readAnnotation reads annotation arguments reflectively and reports them to a visitor, recursing
 * for nested annotations and using toConstantClass for class literals. The three Compose walks
 * share one shape: follow a node chain, test each node's kind bit, and expand delegating k_2 nodes
 * into their matching delegates, using a lazily created branches stack when there are several.
 * obtainTextLayoutCache shares its most recent instance through the static field b_2.h.
 */
package app.util2

import androidx.compose.runtime.collection.d_2
import androidx.compose.ui.l_2
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.b0_2
import androidx.compose.ui.node.j1_2
import androidx.compose.ui.node.k1_2
import androidx.compose.ui.node.m
import androidx.compose.ui.text.y_2
import androidx.compose.ui.text.z_2
import androidx.compose.ui.unit.LayoutDirection
import java.lang.annotation.Annotation
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.classId
import kotlin.reflect.jvm.internal.impl.load.kotlin.g_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.VersionRequirementTable
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.fqNameSafe
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import app.ui.theme.CompatUtils

/**
 * Members that stood in ReflectUtils' companion but are decompiled internals of kotlin-reflect,
 * Compose and Lottie (they use those libraries' obfuscated types). The libraries serve them and
 * nothing calls them; this file stays out of the build.
 */
object ReflectUtilsLibraryInternals {
        /**
         * Handles each declared method of klass as one annotation argument. It invokes the method
         * on annotation, picks a branch from the runtime class of the value, and reports the value
         * to visitor under the method's name. visitor.l() is called once, after every method has
         * been handled.
         */
        @JvmStatic
        fun readAnnotation(
            visitor: kotlin.reflect.jvm.internal.impl.load.kotlin.m,
            annotation: Annotation,
            klass: Class<*>
        ) {
            for (method in klass.declaredMethods) {
                val v = try {
                    // The !! expects annotation methods to return non-null. Only
                    // IllegalAccessException is caught here.
                    method.invoke(annotation)!!
                } catch (e: IllegalAccessException) {
                    // A method that cannot be accessed reports nothing, and the loop goes on to
                    // the next method.
                    continue
                }
                val name = Name.identifier(method.name)
                val valueClass = v.javaClass
                when {
                    // Class values are tested first. toConstantClass turns them into a
                    // ClassLiteralValue that also records how deeply the class is nested in
                    // arrays.
                    valueClass == Class::class.java -> visitor.q(name, toConstantClass(v as Class<*>))
                    // A value whose class is in the collection ue.c_2.a is passed to visitor.p
                    // unchanged.
                    ue.c_2.a.contains(valueClass) -> visitor.p(name, v)
                    Enum::class.java.isAssignableFrom(valueClass) -> {
                        // An enum constant that has its own body is an instance of a subclass
                        // whose isEnum is false. The enclosing class is then used, so the class id
                        // names the declaring enum.
                        val enumClass = if (valueClass.isEnum) valueClass else valueClass.enclosingClass
                        visitor.n(
                            name,
                            enumClass.classId,
                            Name.identifier((v as Enum<*>).name)
                        )
                    }

                    Annotation::class.java.isAssignableFrom(valueClass) -> {
                        // The runtime annotation object implements the annotation interface.
                        // single() throws unless exactly one interface is present.
                        val annotationClass = valueClass.interfaces.single()
                        val annotationVisitor = visitor.m(annotationClass.classId, name)
                        // If the visitor returns null for the nested annotation, its arguments are
                        // not read.
                        if (annotationVisitor != null) {
                            readAnnotation(annotationVisitor, v as Annotation, annotationClass)
                        }
                    }

                    // Arrays are dispatched by the declared component type, not by the class of
                    // each element. An empty array therefore still opens an array visitor and
                    // closes it with no elements.
                    valueClass.isArray -> {
                        val arrayVisitor = visitor.o(name)
                        if (arrayVisitor != null) {
                            val componentType = valueClass.componentType
                            when {
                                componentType.isEnum -> {
                                    val enumClassId = componentType.classId
                                    for (element in v as Array<*>) {
                                        // Each enum element is reported by its constant name
                                        // together with the class id of the component type.
                                        arrayVisitor.H(enumClassId, Name.identifier((element as Enum<*>).name))
                                    }
                                }

                                componentType == Class::class.java -> {
                                    for (element in v as Array<*>) {
                                        // Class elements are converted one by one, so every
                                        // literal keeps its own array dimension count.
                                        arrayVisitor.s0(toConstantClass(element as Class<*>))
                                    }
                                }

                                Annotation::class.java.isAssignableFrom(componentType) -> {
                                    for (element in v as Array<*>) {
                                        // Each annotation element gets its own visitor from
                                        // arrayVisitor.T. A null visitor skips only that element.
                                        val annotationVisitor = arrayVisitor.T(componentType.classId)
                                        if (annotationVisitor != null) {
                                            readAnnotation(
                                                annotationVisitor,
                                                element as Annotation,
                                                componentType
                                            )
                                        }
                                    }
                                }

                                else -> {
                                    // Any other component type passes each element to
                                    // arrayVisitor.V as it is.
                                    for (element in v as Array<*>) {
                                        arrayVisitor.V(element)
                                    }
                                }
                            }
                            // Closes the array visitor after the elements, whichever branch ran.
                            arrayVisitor.l()
                        }
                    }

                    else -> throw UnsupportedOperationException("Unsupported annotation argument value ($valueClass): $v")
                }
            }
            // Ends this annotation. Nested calls close their own visitors before they return, so
            // the close calls arrive innermost first.
            visitor.l()
        }

        /**
         * Wraps each annotation in input order into a list presized to the array length. An empty
         * array gives an empty list.
         */
        @JvmStatic
        fun wrapAnnotations(annotations: Array<out Annotation>): ArrayList<ReflectJavaAnnotation> {
            return ArrayList<ReflectJavaAnnotation>(annotations.size).apply {
                for (annotation in annotations) {
                    add(ReflectJavaAnnotation(annotation))
                }
            }
        }

        /**
         * Returns the shared cf.j_2.a when proto.l() is 0, and otherwise a new cf.j_2 built
         * without arguments.
         */
        @JvmStatic
        fun getVersionRequirements(proto: VersionRequirementTable): cf.j_2 {
            return if (proto.l() == 0) cf.j_2.a else cf.j_2()
        }

        /**
         * Builds the ClassId from the qualified name that the resolver holds at index. It is
         * marked local when the resolver reports that name as local.
         */
        @JvmStatic
        fun toClassId(nameResolver: NameResolver, index: Int): ClassId {
            return ClassId.fromString(nameResolver.getQualifiedClassName(index), nameResolver.isLocalClassName(index))
        }

        /**
         * guessByFirstCharacter makes a special name from a string that starts with '<' and an
         * identifier from any other string.
         */
        @JvmStatic
        fun getName(nameResolver: NameResolver, index: Int): Name {
            return Name.guessByFirstCharacter(nameResolver.getString(index))
        }

        /**
         * Scans the annotations in order and returns the first one whose annotation type's fully
         * qualified name equals fqName. A new wrapper is made for the match, and the result is
         * null when nothing matches or the array is empty.
         */
        @JvmStatic
        fun findAnnotation(annotations: Array<out Annotation>, fqName: FqName): ReflectJavaAnnotation? {
            for (annotation in annotations) {
                // Goes from the annotation type to its KClass and back to the Java class to obtain
                // the class id.
                val classId = getAnnotationClassId(annotation).getJavaClass().classId
                if (classId.asSingleFqName() == fqName) return ReflectJavaAnnotation(annotation)
            }
            return null
        }

        /**
         * Builds a signature string from the class's JVM internal name and jvmDescriptor. A Kotlin
         * class that maps to a Java class uses the Java internal name; for example kotlin.String
         * becomes java/lang/String. Other classes get their internal name from ib.f_2.o with
         * g_2.d.
         */
        @JvmStatic
        fun getMethodSignature(classDescriptor: ClassDescriptor, jvmDescriptor: String): String {
            val fqName = classDescriptor.fqNameSafe.toUnsafe()
            val javaClassId = JavaToKotlinClassMap.mapKotlinToJava(fqName)
            val internalName = if (javaClassId != null) {
                JvmClassName.byClassId(javaClassId).internalName
            } else {
                ib.f_2.o(classDescriptor, g_2.d)
            }
            return kotlin.reflect.jvm.internal.impl.load.kotlin.r_2.f(internalName, jvmDescriptor)
        }

        @JvmStatic
        fun convertVariance(variance: Variance): TypeVariance {
            // The mapping goes by ordinal, so it depends on Variance declaring its constants as
            // invariant, in, out. Ordinal 1 gives IN, and reordering the enum would silently
            // change the results.
            return when (variance.ordinal) {
                0 -> TypeVariance.INV
                1 -> TypeVariance.IN
                2 -> TypeVariance.OUT
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Counts how deeply the class is nested in arrays, then resolves the innermost class.
         * Example: int[][] unwraps twice to int with dimensions 2. Because int is primitive and
         * dimensions is greater than 0, the result uses the id from primitiveType.a() with
         * dimensions 1. A plain int uses primitiveType.c() with dimensions 0.
         */
        @JvmStatic
        fun toConstantClass(jClass: Class<*>): ClassLiteralValue {
            var klass = jClass
            var dimensions = 0
            while (klass.isArray) {
                dimensions++
                klass = klass.componentType
            }
            if (klass.isPrimitive) {
                // Void.TYPE counts as primitive in reflection but is not looked up as a
                // PrimitiveType. It always gets the fixed top-level id from i_2.d.g() and keeps
                // the full dimension count.
                if (klass == Void.TYPE) {
                    return ClassLiteralValue(
                        ClassId.topLevel(kotlin.reflect.jvm.internal.impl.builtins.i_2.d.g()),
                        dimensions
                    )
                }

                // klass.name for a primitive is its keyword, such as "int". That keyword is the
                // key passed to JvmPrimitiveType.get.
                val primitiveType: PrimitiveType = JvmPrimitiveType.get(klass.name).primitiveType

                return if (dimensions > 0) {
                    ClassLiteralValue(ClassId.topLevel(primitiveType.a()), dimensions - 1)
                } else {
                    ClassLiteralValue(ClassId.topLevel(primitiveType.c()), dimensions)
                }
            } else {
                // For a reference class, its own class id is used unless h_2 maps its fully
                // qualified name to another ClassId, which then replaces it. The dimension count
                // is kept as counted.
                val classId = klass.classId

                val javaClassId = JavaToKotlinClassMap.h_2.get(classId.asSingleFqName().toUnsafe()) as ClassId?

                return ClassLiteralValue(javaClassId ?: classId, dimensions)
            }
        }

        /**
         * Converts the annotation's Java type to a KClass. findAnnotation uses this to compare
         * annotation types.
         */
        @JvmStatic
        fun getAnnotationClassId(annotation: Annotation): KClass<*> = annotation.annotationType().toKotlinClass()

        /**
         * Does nothing unless a_4.m_2 is true, the same flag that visitSubtree rejects as
         * unattached. When it is true, it fetches coordinator 1 through CompatUtils and calls y0()
         * on it.
         */
        @JvmStatic
        fun invalidateLayoutNode(node: m) {
            if ((node as l_2).a_4.m_2) {
                CompatUtils.requireCoordinator(node, 1).y0()
            }
        }

        /**
         * Depth-first walk of the nodes below node. block is called only for k1_2 nodes whose e()
         * equals node's e() and which pass androidx.compose.ui.i_2.a. Every other node counts as
         * ContinueTraversal. CancelTraversal ends the whole walk. SkipSubtreeAndContinueTraversal
         * drops the rest of the current chain and its children by jumping to the next stack entry
         * before addChildren runs.
         */
        @JvmStatic
        fun visitSubtree(node: k1_2, block: (k1_2) -> TraverseDescendantsAction) {
            val root = (node as l_2).a_4
            if (!root.m_2) {
                throwIllegalState("visitSubtreeIf called on an unattached node")
            }
            // The work stack of chain heads starts with room for 16 entries.
            val stack = d_2(arrayOfNulls<l_2>(16))
            // If the root has an f node, only that node is pushed. Otherwise the root's children
            // are pushed through CompatUtils.addChildren.
            val child = root.f
            if (child == null) {
                CompatUtils.addChildren(stack, root)
            } else {
                stack.b(child)
            }
            outer@ while (stack.m()) {
                // Takes the entry at the top index c - 1, so entries pushed later are handled
                // first.
                val branch = stack.o(stack.c - 1) as l_2
                // 0x40000 marks traversable nodes in the kind sets
                if ((branch.d and 0x40000) != 0) {
                    // branch.d is tested once, before the chain is walked through f, while each
                    // node's own c is tested inside the loop. A chain whose d lacks the bit is
                    // never walked, although its children are still pushed.
                    var current: l_2? = branch
                    while (current != null) {
                        if ((current.c and 0x40000) != 0) {
                            var branches: d_2<l_2>? = null
                            var visiting: l_2? = current
                            // Expands one chain node. A k1_2 node is checked against block. A k_2
                            // node with exactly one matching delegate continues in place with that
                            // delegate, and with several, all of them go onto branches to be taken
                            // off one at a time.
                            while (visiting != null) {
                                if (visiting is k1_2) {
                                    val action =
                                        if (node.e() == visiting.e() && androidx.compose.ui.i_2.a(node, visiting)) {
                                            block(visiting)
                                        } else {
                                            TraverseDescendantsAction.ContinueTraversal
                                        }
                                    if (action == TraverseDescendantsAction.CancelTraversal) {
                                        return
                                    }
                                    if (action == TraverseDescendantsAction.SkipSubtreeAndContinueTraversal) {
                                        continue@outer
                                    }
                                } else if ((visiting.c and 0x40000) != 0 && visiting is androidx.compose.ui.node.k_2) {
                                    // Example: the delegates A, B and C all have the bit. A
                                    // becomes visiting. On B, branches is created, A and B are
                                    // pushed, and visiting is cleared. C is pushed next, and since
                                    // branchCount is 3, visiting is then taken from branches.
                                    var branchCount = 0
                                    var activeChild: l_2? = visiting.o
                                    while (activeChild != null) {
                                        if ((activeChild.c and 0x40000) != 0) {
                                            branchCount++
                                            if (branchCount == 1) {
                                                visiting = activeChild
                                            } else {
                                                if (branches == null) {
                                                    branches = d_2(arrayOfNulls<l_2>(16))
                                                }
                                                if (visiting != null) {
                                                    branches?.b(visiting)
                                                    visiting = null
                                                }
                                                branches?.b(activeChild)
                                            }
                                        }
                                        activeChild = activeChild.f
                                    }
                                    if (branchCount == 1) {
                                        // With exactly one match, visiting already holds that
                                        // delegate, so taking from branches is skipped. With no
                                        // match, control falls through and the k_2 node is not
                                        // expanded any further.
                                        continue
                                    }
                                }
                                // Takes the next pending delegate through CompatUtils.pop. This
                                // also runs while branches is still null, for a single k1_2 or a
                                // non-delegating node.
                                visiting = CompatUtils.pop(branches)
                            }
                        }
                        // Moves down the chain through f.
                        current = current.f
                    }
                }
                // Children are pushed only after the whole chain of branch was scanned without a
                // skip or a cancel.
                CompatUtils.addChildren(stack, branch)
            }
        }

        /**
         * Walks upward from node and returns the nearest k1_2 whose e() equals key. It first scans
         * node's own chain through e, then the chain of each parent layout node from r(), starting
         * at its x.e. The result is null when the top is reached.
         */
        @JvmStatic
        fun findAncestorByKey(node: androidx.compose.ui.node.j_2, key: Any): k1_2? {
            val root = (node as l_2).a_4
            if (!root.m_2) {
                throw IllegalStateException("visitAncestors called on an unattached node")
            }
            // Starts from root.e rather than root, so node itself is never compared.
            var current: l_2? = root.e
            var layoutNode: b0_2? = CompatUtils.requireLayoutNode(node)
            while (layoutNode != null) {
                // A layout node whose x.f lacks the bit in d has its chain skipped, but the climb
                // to its parent still happens.
                if (((layoutNode.x.f as l_2).d and 0x40000) != 0) {
                    while (current != null) {
                        if ((current.c and 0x40000) != 0) {
                            var visiting: l_2? = current
                            var branches: d_2<l_2>? = null
                            while (visiting != null) {
                                if (visiting is k1_2) {
                                    // Compared as key.equals(e()), so the equality rules of key
                                    // decide what matches.
                                    if (key == visiting.e()) {
                                        return visiting
                                    }
                                } else if ((visiting.c and 0x40000) != 0 && visiting is androidx.compose.ui.node.k_2) {
                                    var branchCount = 0
                                    var activeChild: l_2? = visiting.o
                                    while (activeChild != null) {
                                        if ((activeChild.c and 0x40000) != 0) {
                                            branchCount++
                                            if (branchCount == 1) {
                                                visiting = activeChild
                                            } else {
                                                if (branches == null) {
                                                    branches = d_2(arrayOfNulls<l_2>(16))
                                                }
                                                if (visiting != null) {
                                                    branches?.b(visiting)
                                                    visiting = null
                                                }
                                                branches?.b(activeChild)
                                            }
                                        }
                                        activeChild = activeChild.f
                                    }
                                    if (branchCount == 1) {
                                        continue
                                    }
                                }
                                visiting = CompatUtils.pop(branches)
                            }
                        }
                        current = current.e
                    }
                }
                // Climbs through r() and restarts at the parent's x.e. The loop ends when r()
                // returns null.
                layoutNode = layoutNode.r()
                current = layoutNode?.x?.e as j1_2?
            }
            return null
        }

        /**
         * Same upward walk as findAncestorByKey. The match is instead on node's own e() together
         * with androidx.compose.ui.i_2.a(node, visiting), the test visitSubtree applies before
         * calling block.
         */
        @JvmStatic
        fun findAncestorOfSameType(node: k1_2): k1_2? {
            val root = (node as l_2).a_4
            if (!root.m_2) {
                throw IllegalStateException("visitAncestors called on an unattached node")
            }
            var current: l_2? = root.e
            var layoutNode: b0_2? = CompatUtils.requireLayoutNode(node)
            while (layoutNode != null) {
                if (((layoutNode.x.f as l_2).d and 0x40000) != 0) {
                    while (current != null) {
                        if ((current.c and 0x40000) != 0) {
                            var visiting: l_2? = current
                            var branches: d_2<l_2>? = null
                            while (visiting != null) {
                                if (visiting is k1_2) {
                                    if (node.e() == visiting.e() && androidx.compose.ui.i_2.a(node, visiting)) {
                                        return visiting
                                    }
                                } else if ((visiting.c and 0x40000) != 0 && visiting is androidx.compose.ui.node.k_2) {
                                    var branchCount = 0
                                    var activeChild: l_2? = visiting.o
                                    while (activeChild != null) {
                                        if ((activeChild.c and 0x40000) != 0) {
                                            branchCount++
                                            if (branchCount == 1) {
                                                visiting = activeChild
                                            } else {
                                                if (branches == null) {
                                                    branches = d_2(arrayOfNulls<l_2>(16))
                                                }
                                                if (visiting != null) {
                                                    branches?.b(visiting)
                                                    visiting = null
                                                }
                                                branches?.b(activeChild)
                                            }
                                        }
                                        activeChild = activeChild.f
                                    }
                                    if (branchCount == 1) {
                                        continue
                                    }
                                }
                                visiting = CompatUtils.pop(branches)
                            }
                        }
                        current = current.e
                    }
                }
                layoutNode = layoutNode.r()
                current = layoutNode?.x?.e as j1_2?
            }
            return null
        }

        /**
         * Reuses an existing instance when layout direction, style, density value and font
         * resolver all match. previous is checked first, then the last created instance in b_2.h;
         * if neither matches, a new instance is built and stored in h. The font resolver is
         * compared by identity, the style by equals, and the density only by its density float. A
         * density with the same density but a different G() therefore still matches.
         */
        @JvmStatic
        fun obtainTextLayoutCache(
            previous: androidx.compose.foundation.text.modifiers.b_2?,
            layoutDirection: LayoutDirection,
            style: y_2,
            density: v0.b_2,
            fontResolver: androidx.compose.ui.text.font.d_2
        ): androidx.compose.foundation.text.modifiers.b_2 {
            if (previous != null && layoutDirection == previous.c as LayoutDirection && style == previous.d as y_2
                && density.density == (previous.f as v0.c_2).a && fontResolver === previous.g as androidx.compose.ui.text.font.d_2
            ) {
                return previous
            }
            val last = androidx.compose.foundation.text.modifiers.b_2.h
            if (last != null && layoutDirection == last.c as LayoutDirection && style == last.d as y_2
                && density.density == (last.f as v0.c_2).a && fontResolver === last.g as androidx.compose.ui.text.font.d_2
            ) {
                return last
            }
            val resolvedStyle = z_2.e(style, layoutDirection)
            // Captures density and G() into a new v0.c_2, so later comparisons read the values as
            // they were at creation.
            val densityValue = v0.c_2(density.density, density.G())
            val created = androidx.compose.foundation.text.modifiers.b_2(layoutDirection, resolvedStyle, densityValue, fontResolver)
            // h holds only the newest instance, and each miss replaces it.
            androidx.compose.foundation.text.modifiers.b_2.h = created
            return created
        }

        /**
         * Parses keyframes through h4.p_2.a with the h4.f_2.c value parser and the flag false.
         * Values are scaled by j4.f_2.c() when infiniteScroll is true and by 1 otherwise, and the
         * list is wrapped in d4.b_2 with 1 as its first argument.
         */
        @JvmStatic
        fun parseScaleKeyframes(
            parser: com.airbnb.lottie.parser.moshi.a_2,
            composition: com.airbnb.lottie.i_2,
            infiniteScroll: Boolean
        ): d4.b_2 {
            val value = h4.p_2.a(
                parser,
                composition,
                if (infiniteScroll) j4.f_2.c() else 1f,
                h4.f_2.c,
                false
            )
            return d4.b_2(1, value)
        }

        /**
         * Unscaled parse with the h4.f_2.d value parser, wrapped in d4.a_2 with 2 as its second
         * argument.
         */
        @JvmStatic
        fun parseDimensionKeyframes(parser: com.airbnb.lottie.parser.moshi.b_2, composition: com.airbnb.lottie.i_2): d4.a_2 {
            val value =
                h4.p_2.a(parser, composition, 1f, h4.f_2.d, false)
            return d4.a_2(value, 2)
        }

        /**
         * Unscaled parse with the h4.f_2.b value parser, wrapped in d4.a_2 with 0 as its second
         * argument.
         */
        @JvmStatic
        fun parseFloatKeyframes(parser: com.airbnb.lottie.parser.moshi.b_2, composition: com.airbnb.lottie.i_2): d4.a_2 {
            val value =
                h4.p_2.a(parser, composition, 1f, h4.f_2.b, false)
            return d4.a_2(value, 0)
        }

        /**
         * Unlike the other d4.a_2 builders, this one always scales by j4.f_2.c() and passes true
         * as the last flag. It uses the h4.f_2.f value parser and wraps the result with 3.
         */
        @JvmStatic
        fun parseTrimKeyframes(parser: com.airbnb.lottie.parser.moshi.b_2, composition: com.airbnb.lottie.i_2): d4.a_2 {
            val value =
                h4.p_2.a(parser, composition, j4.f_2.c(), h4.f_2.f, true)
            return d4.a_2(value, 3)
        }
}

/*
 * Contained named descriptor that is also a Kotlin one-argument function.
 */
package app.reflect3;

import kotlin.jvm.functions.Function1;


public interface ExtendedContained extends ContainedNamedDescriptor,Function1 {
}

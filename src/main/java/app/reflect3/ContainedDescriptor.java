/*
 * Contained named descriptor that is also a Kotlin no-argument function.
 */
package app.reflect3;

import kotlin.jvm.functions.Function0;


public interface ContainedDescriptor extends ContainedNamedDescriptor, Function0 {
}

/*
 * Class descriptor that can also be invoked as a one-argument function.
 */
package app.reflect3;

import kotlin.jvm.functions.Function1;


public interface ModuleClassDescriptor extends ClassDescriptor, Function1 {
}

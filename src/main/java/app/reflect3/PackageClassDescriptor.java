/*
 * Class descriptor that can also be invoked as a two-argument function.
 */
package app.reflect3;

import kotlin.jvm.functions.Function2;


public interface PackageClassDescriptor extends ClassDescriptor,Function2 {
}

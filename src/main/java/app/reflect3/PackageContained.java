/*
 * Contained named descriptor that can be used as a Kotlin two-argument function.
 */
package app.reflect3;

import kotlin.jvm.functions.Function2;


public interface PackageContained  extends ContainedNamedDescriptor,Function2 {
}

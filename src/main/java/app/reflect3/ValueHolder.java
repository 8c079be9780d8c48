/*
 * Described zero-argument function that exposes a value through get and a contained descriptor.
 */
package app.reflect3;

import kotlin.jvm.functions.Function0;


public interface ValueHolder extends Described, Function0 {

    Object get();

    ContainedDescriptor getContained();
}

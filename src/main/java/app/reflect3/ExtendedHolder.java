/*
 * Described one-argument function whose contained descriptor is narrowed to the extended kind.
 */
package app.reflect3;

import kotlin.jvm.functions.Function1;


public interface ExtendedHolder extends Described, Function1 {
   ExtendedContained getContained();
}

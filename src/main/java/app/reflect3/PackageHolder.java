/*
 * Described two-argument function whose contained descriptor is narrowed to the package kind.
 */
package app.reflect3;

import kotlin.jvm.functions.Function2;


public interface PackageHolder extends Described, Function2{
    PackageContained getContained();
}

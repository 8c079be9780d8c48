/*
 * Extended holder whose class descriptor is narrowed to the package kind.
 */
package app.reflect3;

public interface PropertyHolder extends ExtendedHolder,ClassLike {
    @Override
    PackageClassDescriptor getClassDescriptor();
}

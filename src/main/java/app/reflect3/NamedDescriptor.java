/*
 * Named element that is also a ComposeCallback, adding no methods.
 */
package app.reflect3;

import hover.value.ComposeCallback;

public interface NamedDescriptor extends Named, ComposeCallback {
}

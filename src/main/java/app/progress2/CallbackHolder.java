/*
 * Box for an IndexedAnimationCallback that is filled on first use.
 */
package app.progress2;

import app.vectorcompat.IndexedAnimationCallback;

public final class CallbackHolder {
   public IndexedAnimationCallback callback;
}

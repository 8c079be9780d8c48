/*
 * Immutable pair of an int index and any object; hide() wraps the view with index 0 as an
 * animation end listener.
 */
package floating.view;

@SuppressWarnings({"ClassCanBeRecord", "AccessTypeCanBeTightened"})
public final class IndexedHolder {
    public final int index;
    public final Object payload;

    public IndexedHolder(final int index, final Object payload) {
        this.index = index;
        this.payload = payload;
    }
}

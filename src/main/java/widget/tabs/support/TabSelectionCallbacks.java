package widget.tabs.support;

/**
 * Adds no methods. Implementers provide only TabSelectionListener's two callbacks.
 */
public interface TabSelectionCallbacks extends TabSelectionListener {
}

package app.search;

/**
 * Listener passed to {@link SearchBarApi#setListMaskAlphaAnimUpdateListener}.
 */
public interface AlphaAnimUpdateListener {
}

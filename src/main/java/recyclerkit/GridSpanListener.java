package recyclerkit;

/** Hears a grid list's span changes (VRecyclerView.setGridSpanListener). */
public interface GridSpanListener {
}

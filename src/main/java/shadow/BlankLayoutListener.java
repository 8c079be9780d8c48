package shadow;

/** Listener of operations on a bottom-navigation item layout ({@code VMenuViewLayout.setOnOperationListener}). */
public interface BlankLayoutListener {
}

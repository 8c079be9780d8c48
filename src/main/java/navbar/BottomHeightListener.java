package navbar;

/** Listener of the bottom navigation's height ({@code VBottomNavigationView.setBottomHeightListener}). */
public interface BottomHeightListener {
}

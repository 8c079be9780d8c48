package widget;

/** Maps the bottom navigation's item indices for a shared navigation state ({@code VBottomNavigationView.setNavigationIndexMapping}). */
public interface NavigationIndexMapping {
}

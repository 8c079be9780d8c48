package shadow;

/**
 * Told which item of the bottom navigation was clicked, by its position
 * ({@code VMenuViewLayout.setOnMenuItemClickListener}).
 */
public interface BluetoothDataParser {

    /**
     * position is the clicked item's place in the navigation.
     */
    void onMenuItemClick(int position);
}

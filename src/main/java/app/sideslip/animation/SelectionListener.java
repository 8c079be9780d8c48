package app.sideslip.animation;

import java.util.ArrayList;

public interface SelectionListener {

    void onSelectionChanged(ArrayList<Integer> selectedItems, boolean isSelectMode);
}

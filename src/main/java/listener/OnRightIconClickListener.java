package listener;

import android.view.View;

/** Click on the icon at the end of a toolbar title (VToolbarTitleView.setOnRightIconClickListener). */
public interface OnRightIconClickListener {
    /**
     * Called for each tap of that icon, with the view the tap reached.
     */
    void onRightIconClick(View view);
}

/*
 * Callback for app bar offset changes and for drag start and end.
 */
package app.appbar;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

public interface AppBarOffsetListener {

    void onOffsetChanged(int offset, VAppBarLayout layout);

    void onDragStart();

    void onDragEnd();

}

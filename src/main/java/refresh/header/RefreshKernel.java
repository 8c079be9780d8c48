/*
 * Exposes the layout view group and the current spinner integer to header callbacks that receive
 * it.
 */
package refresh.header;

import android.view.ViewGroup;

public interface RefreshKernel {

    ViewGroup getLayout();

    int getSpinner();
}

/*
 * Exposes the preference container view id as a constant.
 */
package ui.preference;

import com.torviria.widget.about.R;

public abstract class PreferenceLayoutIds {

    public static final int CONTAINER_ID = R.id.vigour_preference_container;
}

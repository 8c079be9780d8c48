/*
 * Declares no members of its own; it only gives the extended i_2 interface a name in this package.
 */
package app.navigation;

import com.google.android.material.navigation.i_2;

public interface BottomNavListener extends i_2 {

    }

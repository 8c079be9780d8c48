/*
 * Declares no members of its own; it only gives the extended j_2 interface a name in this package.
 */
package app.navigation;

import com.google.android.material.navigation.j_2;

public interface BottomNavItemListener extends j_2 {

}

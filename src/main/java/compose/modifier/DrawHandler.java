/*
 * Callback contract extending k_2 that receives a d0_2 scope to draw into.
 */
package compose.modifier;

import androidx.compose.ui.k_2;
import androidx.compose.ui.node.d0_2;

public interface DrawHandler extends k_2 {

    void draw(d0_2 drawScope);
}

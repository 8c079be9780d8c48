/*
 * Abstract node base combining l_2 with w0_2 and m, leaving resetState to subclasses.
 */
package compose.modifier;

import androidx.compose.ui.l_2;
import androidx.compose.ui.node.m;
import androidx.compose.ui.node.w0_2;

public abstract class AbstractModifierNode extends l_2 implements w0_2, m {

    public abstract void resetState();
}

/*
 * Node whose b method runs the drawBlock function with the given scope and then calls a on that
 * same scope.
 */
package compose.modifier;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.l_2;
import androidx.compose.ui.node.d0_2;
import androidx.compose.ui.node.m;


public final class DrawModifierNode extends l_2 implements m {

    /**
     * Must be assigned before b runs, since it is invoked without a null check.
     */
    public Function1 drawBlock;

    @Override
    public final void b(d0_2 drawScope) {
        this.drawBlock.invoke(drawScope);
        drawScope.a();
    }
}

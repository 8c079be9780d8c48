package compose.modifier;

import androidx.compose.ui.l_2;
import androidx.compose.ui.node.d0_2;
import androidx.compose.ui.node.m;

import ge.IntAction;

public final class DrawModifierNode extends l_2 implements m {

    public IntAction drawBlock;

    @Override
    public final void b(d0_2 drawScope) {
        this.drawBlock.invoke(drawScope);
        drawScope.a();
    }
}

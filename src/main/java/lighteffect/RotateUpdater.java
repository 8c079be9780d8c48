/*
 * Sets a RoundRectNode's rotation from progress f, so that it turns back to 0 degrees at f = 1.
 */
package lighteffect;

import app.lighteffect.ValueListener;
import graphics.effect.RoundRectNode;

public final class RotateUpdater implements ValueListener {
    public final RoundRectNode target;
    public final int kind;

    public RotateUpdater(RoundRectNode target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onUpdate(float f) {
        switch (this.kind) {
            // Kinds 0 and 2 start at -30 degrees, kind 1 and any other kind at 30; f = 0.5 gives
            // -15 or 15.
            case 0:
                this.target.rotation = -30.0f + (f * 30.0f);
                return;
            case 1:
                this.target.rotation = 30.0f - (f * 30.0f);
                return;
            case 2:
                this.target.rotation = -30.0f + (f * 30.0f);
                return;
            default:
                this.target.rotation = 30.0f - (f * 30.0f);
                return;
        }
    }
}

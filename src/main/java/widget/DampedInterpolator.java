package widget;

import app.render.RenderHelper;

public final class DampedInterpolator extends RenderHelper {
    public DampedInterpolator(int i) {
        super(i);
    }

    @Override // app.render.RenderHelper
    public final float getScale(float f, float f2) {
        // Maps 0 to 0.4 and 1 to 1.0; the second argument is ignored.
        return f * 0.6f + 0.4f;
    }
}

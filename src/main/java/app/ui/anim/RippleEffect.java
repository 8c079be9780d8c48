/*
 * Base type for a highlight over a ClickSelectorDrawable, holding its owner, start time and
 * finished flag.
 */
package app.ui.anim;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class RippleEffect
{
    public ClickSelectorDrawable owner;
    public long startTime;
    public boolean finished;
    
    public abstract void draw(final Canvas canvas, Paint paint, int radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight);
    
    public abstract void cancel();
}

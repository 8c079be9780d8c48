/*
 * Abstract SnapHelper with no members; concrete subclasses must supply SnapHelper's snapping
 * methods.
 */
package app.animation;

import androidx.recyclerview.widget.SnapHelper;

public abstract class FlingSnapHelper extends SnapHelper {
}

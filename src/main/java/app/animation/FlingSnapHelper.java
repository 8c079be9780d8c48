package app.animation;

import androidx.recyclerview.widget.d1_2;

/**
 * Declares no members of its own. All behaviour comes from the base class.
 */
public abstract class FlingSnapHelper extends d1_2 {
}

/*
 * Insets animation callback that shares state with its InsetsAnimationHost. It only acts on
 * animations whose type mask overlaps 519. d() stores, for each such animation, which edges differ
 * between its lower and upper bounds. c() turns those stored edges and each animation's alpha into
 * per-edge alpha values. b() and a() raise and lower runningCount on every record in the host. d()
 * must run for an animation before c() can use its mask, and a() removes that mask again.
 */
package ui.insets;

import androidx.core.view.WindowInsetsAnimationCompat;

import util.LogFormatter;

import android.graphics.RectF;
import android.view.WindowInsetsAnimation;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.q0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bounds.InsetsBounds;
import graphics.Insets2;

public final class InsetsAnimationCallback extends q0_2 {
    /**
     * Maps each animation to a 4-bit edge mask: 1 left, 2 top, 4 right, 8 bottom.
     */
    public final HashMap alphaFlags;
    public final InsetsAnimationHost owner;

    public InsetsAnimationCallback(InsetsAnimationHost insetsAnimationHost) {
        super(0);
        this.owner = insetsAnimationHost;
        alphaFlags = new HashMap();
    }

    @Override
    public final void a(WindowInsetsAnimationCompat animation) {
        // Unwraps the platform WindowInsetsAnimation inside the compat object to read its type
        // mask.
        if ((((WindowInsetsAnimation) animation.a.b).getTypeMask() & 519) != 0) {
            // Drops this animation's edge mask, so c() stops applying its alpha.
            alphaFlags.remove(animation);
            InsetsAnimationHost insetsAnimationHost = this.owner;
            for (int size = insetsAnimationHost.records.size() - 1; size >= 0; size--) {
                AnimationRecord animationRecord = (AnimationRecord) insetsAnimationHost.records.get(size);
                boolean wasRunning = true;
                // Only a change from a positive count to zero counts as the last running animation
                // ending; the count is lowered either way.
                if (animationRecord.runningCount <= 0) {
                    wasRunning = false;
                }
                int remaining = animationRecord.runningCount - 1;
                animationRecord.runningCount = remaining;
                if (wasRunning && remaining == 0) {
                    ArrayList arrayList = animationRecord.entries;
                    int size2 = arrayList.size() - 1;
                    if (size2 >= 0) {
                        LogFormatter.requireElement(arrayList.get(size2));
                        throw null;
                    }
                }
            }
        }
    }

    @Override
    public final void b(WindowInsetsAnimationCompat animation) {
        if ((((WindowInsetsAnimation) animation.a.b).getTypeMask() & 519) != 0) {
            // Each qualifying animation raises every record's count by one, so two overlapping
            // animations leave each count at 2.
            for (int size = this.owner.records.size() - 1; size >= 0; size--) {
                ((AnimationRecord) this.owner.records.get(size)).runningCount++;
            }
        }
    }

    @Override
    public final WindowInsetsCompat c(WindowInsetsCompat insets, List list) {
        // Edges default to alpha 1.0; only edges set in an animation's mask are replaced.
        RectF rectF = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
        // The list is walked from the end, so when several animations mark the same edge, the one
        // at the lowest index writes last and wins.
        for (int size = list.size() - 1; size >= 0; size--) {
            WindowInsetsAnimationCompat animation = (WindowInsetsAnimationCompat) list.get(size);
            Integer num = (Integer) this.alphaFlags.get(animation);
            if (num != null) {
                int intValue = num.intValue();
                float alpha = ((WindowInsetsAnimation) animation.a.b).getAlpha();
                // Example: mask 8 with alpha 0.4 leaves the rect as (1, 1, 1, 0.4).
                if ((intValue & 1) != 0) {
                    rectF.left = alpha;
                }
                if ((intValue & 2) != 0) {
                    rectF.top = alpha;
                }
                if ((intValue & 4) != 0) {
                    rectF.right = alpha;
                }
                if ((intValue & 8) != 0) {
                    rectF.bottom = alpha;
                }
            }
        }
        InsetsAnimationHost insetsAnimationHost = this.owner;
        Insets2.combine(insets.a.f(519), insets.a.f(64));
        ArrayList records = insetsAnimationHost.records;
        for (int size2 = records.size() - 1; size2 >= 0; size2--) {
            ArrayList entries = ((AnimationRecord) records.get(size2)).entries;
            int size3 = entries.size() - 1;
            if (size3 >= 0) {
                throw LogFormatter.failAt(size3, entries);
            }
        }
        // The insets are returned unchanged; this callback only reads them.
        return insets;
    }

    @Override
    public final InsetsBounds d(WindowInsetsAnimationCompat animation, InsetsBounds bounds) {
        if ((((WindowInsetsAnimation) animation.a.b).getTypeMask() & 519) != 0) {
            Insets2 lower = (Insets2) bounds.lowerBound;
            int left = lower.left;
            Insets2 upper = (Insets2) bounds.upperBound;
            int flags = 0;
            // Example: lower (0, 0, 0, 100) and upper (0, 0, 0, 0) differ only at the bottom,
            // which gives flags 8.
            if (left != upper.left) {
                flags = 1;
            }
            if (lower.top != upper.top) {
                flags |= 2;
            }
            if (lower.right != upper.right) {
                flags |= 4;
            }
            if (lower.bottom != upper.bottom) {
                flags |= 8;
            }
            // Replaces any mask stored earlier for the same animation.
            this.alphaFlags.put(animation, Integer.valueOf(flags));
        }
        // The bounds are passed through unchanged.
        return bounds;
    }
}

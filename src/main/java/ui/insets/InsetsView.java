/*
 * Invisible helper view owned by an InsetsAnimationHost. When the configuration changes, it reads
 * the host ViewGroup's background color again. If that color differs from the one the owner has
 * stored, it saves the new value on the owner and walks the owner's records.
 */
package ui.insets;

import util.LogFormatter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class InsetsView extends View {
    public final InsetsAnimationHost owner;
    public final ViewGroup host;

    public InsetsView(InsetsAnimationHost insetsAnimationHost, Context context, ViewGroup viewGroup) {
        super(context);
        this.owner = insetsAnimationHost;
        this.host = viewGroup;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Drawable background = this.host.getBackground();
        // Uses the same rule as the host constructor, where a background that is not a
        // ColorDrawable counts as 0, so the two values compare consistently.
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        InsetsAnimationHost insetsAnimationHost = this.owner;
        // When the color has not changed, nothing is updated and the records are not walked.
        if (insetsAnimationHost.backgroundColor != color) {
            insetsAnimationHost.backgroundColor = color;
            ArrayList arrayList = insetsAnimationHost.records;
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                AnimationRecord animationRecord = (AnimationRecord) arrayList.get(size);
                ArrayList arrayList2 = animationRecord.entries;
                int size2 = arrayList2.size() - 1;
                if (size2 >= 0) {
                    throw LogFormatter.failAt(size2, arrayList2);
                }
            }
        }
    }
}

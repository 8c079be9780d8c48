/*
 * Holds a view background's context, resource ids and hidden flag; hasBackground is true only
 * while not hidden and backgroundId is not -1.
 */
package ui.edittext.stroke;

import android.content.Context;

public class BackgroundState {

    public Object context;
    public int tintId;
    public boolean hidden;

    /**
     * Both ids start at -1, meaning unset, so hasBackground stays false until one is assigned.
     */
    public BackgroundState(Context context) {
        this.backgroundId = -1;
        this.tintId = -1;
        this.context = context;
    }

    public BackgroundState() {
    }

    public int backgroundId;

    /**
     * An empty array returns at once; otherwise every state is shown again.
     */
    public static void unhideAll(BackgroundState... states) {
        if (states.length == 0) {
            return;
        }
        for (BackgroundState h : states) {
            h.hidden = false;
        }
    }

    public boolean hasBackground() {
        return !this.hidden && this.backgroundId != -1;
    }
}

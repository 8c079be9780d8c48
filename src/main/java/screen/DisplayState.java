package screen;

import android.content.Context;

import com.torviria.core.utils.GlobalThemePackage;

import com.vivo.libvmap.tools.VMapControlItem;
import com.vivo.libvmap.tools.VMapToolItem;

import java.util.ArrayList;

/** A map's display config: its state, whether it shows its tools (flag) and controls (enabled), and their items. */
public final class DisplayState {
    public int state;
    public boolean flag;
    public ArrayList<VMapControlItem> controlItems;
    public boolean enabled;
    public ArrayList<VMapToolItem> toolItems;

    // A negative mode is kept; otherwise it is re-read as 1 or -1.
    public final boolean updateState(Context context) {
        // A negative mode stays fixed for good; only a zero or positive mode is re-read.
        if (this.state < 0) {
            return false;
        }
        this.state = GlobalThemePackage.isApplied(context) ? 1 : -1;
        // True only when the re-read gives mode 1.
        return this.state > 0;
    }
}

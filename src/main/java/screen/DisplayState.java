package screen;

import android.content.Context;

import com.torviria.core.utils.l_2;

import java.util.ArrayList;

public final class DisplayState {
    public int mode;
    public boolean applied;
    public ArrayList entries;
    public boolean changed;
    public ArrayList extraEntries;

    // A negative mode is kept; otherwise it is re-read as 1 or -1.
    public final boolean refreshMode(Context context) {
        // A negative mode stays fixed for good; only a zero or positive mode is re-read.
        if (this.mode < 0) {
            return false;
        }
        this.mode = l_2.f(context) ? 1 : -1;
        // True only when the re-read gives mode 1.
        return this.mode > 0;
    }
}

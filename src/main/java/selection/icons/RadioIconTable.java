/*
 * Static lookup tables for the radio button icons of the 13_5 drawable set. iconIds holds one row:
 * the checked and unchecked drawables followed by the on and off animations. Every boolean table
 * has a single row of two entries, so an index into those rows ranges over 0 and 1, while
 * iconIds[0] has four entries. The getters return the shared static arrays, so a write through one
 * is seen by all callers.
 */
package selection.icons;

import com.torviria.widget.selection.R;

public final class RadioIconTable implements IconTable {
    /**
     * enabledStates and pressedStates are true in both entries.
     */
    public static final boolean[][] enabledStates = new boolean[][] {
            {true, true},
    };

    public static final boolean[][] checkedStates = new boolean[][] {
            {true, false},
    };

    public static final boolean[][] partialStates = new boolean[][] {
            {false, true},
    };

    public static final boolean[][] animatedStates = new boolean[][] {
            {false, true},
    };

    public static final boolean[][] pressedStates = new boolean[][] {
            {true, true},
    };
    public static final boolean[][] hoverStates = new boolean[][] {
            {true, false},
    };

    public static final int[][] iconIds;

    static {
        // One row, matching the single row of each boolean table.
        iconIds = new int[1][];
        iconIds[0] = new int[] {
                R.drawable.torviria_vradiobutton_on_normal_light_13_5,  //选中态
                R.drawable.torviria_vradiobutton_off_normal_light_13_5, //非选态
                R.drawable.torviria_vradiobutton_light_anim_on_13_5,
                R.drawable.torviria_vradiobutton_light_anim_off_13_5,
        };
    }

    @Override
    public final boolean[][] getEnabledStates() {
        return enabledStates;
    }

    @Override
    public final boolean[][] getPartialStates() {
        return partialStates;
    }

    @Override
    public final boolean[][] getAnimatedStates() {
        return animatedStates;
    }

    @Override
    public final boolean[][] getCheckedStates() {
        return checkedStates;
    }

    @Override
    public final int[][] getIconIds() {
        return iconIds;
    }

    @Override
    public final boolean[][] getHoverStates() {
        return hoverStates;
    }

    @Override
    public final boolean[][] getPressedStates() {
        return pressedStates;
    }
}

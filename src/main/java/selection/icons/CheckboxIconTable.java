/*
 * Static lookup tables for the checkbox icons of the 13_5 drawable set. iconIds has seven rows of
 * four drawables each: two static states followed by the matching on and off animations. Rows 0 to
 * 2 are the plain checkbox, rows 3 to 5 the picture variant and row 6 the dialog variant. Each
 * boolean table has seven rows indexed like iconIds. The getters hand out the shared static arrays
 * themselves, so a write through any returned array changes it for every caller.
 */
package selection.icons;

import com.torviria.widget.selection.R;

public final class CheckboxIconTable implements IconTable {
    /**
     * Rows 3 to 5 are null here and in pressedStates, so a reader must check a row for null before
     * indexing it.
     */
    public static final boolean[][] enabledStates = new boolean[][] {
            {true, false, false, false},
            {false, false, true, false},
            {true, false, false, false},
            null,
            null,
            null,
            {true, false, false, false},
    };

    /**
     * All seven rows are identical.
     */
    public static final boolean[][] checkedStates = new boolean[][] {
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
    };

    /**
     * Rows 3 and 5 are all false, while the matching rows of checkedStates are not.
     */
    public static final boolean[][] partialStates = new boolean[][] {
            {false, true, false, false},
            {true, false, true, false},
            {false, true, false, false},
            {false, false, false, false},
            {true, false, true, false},
            {false, false, false, false},
            {false, true, false, false},
    };

    /**
     * Rows 1 and 4 are the only ones with the last entry true; hoverStates has the same pattern.
     */
    public static final boolean[][] animatedStates = new boolean[][] {
            {false, true, true, false},
            {true, false, true, true},
            {false, true, true, false},
            {true, false, true, false},
            {true, false, true, true},
            {true, false, true, false},
            {false, true, true, false},
    };

    /**
     * Rows 0 and 6 are equal; row 2 differs from them only in the third entry.
     */
    public static final boolean[][] pressedStates = new boolean[][] {
            {false, true, true, false},
            null,
            {false, true, false, false},
            null,
            null,
            null,
            {false, true, true, false},
    };

    /**
     * Row 0 differs from rows 2, 3, 5 and 6 only in its first entry.
     */
    public static final boolean[][] hoverStates = new boolean[][] {
            {false, false, true, false},
            {true, false, true, true},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, true},
            {true, false, true, false},
            {true, false, true, false},
    };

    public static final int[][] iconIds;

    static {
        // Seven rows, matching the seven rows of every boolean table above.
        iconIds = new int[7][];
        iconIds[0] = new int[] {
                R.drawable.torviria_vcheckbox_on_normal_light_13_5,  //选中态
                R.drawable.torviria_vcheckbox_off_normal_light_13_5,  //非选态
                R.drawable.torviria_vcheckbox_all_none_anim_on_light_13_5,
                R.drawable.torviria_vcheckbox_all_none_anim_off_light_13_5,
        };

        // Rows 1 and 4 pair the checked icon with the partial one; rows 2 and 5 pair the partial
        // icon with the unchecked one.
        iconIds[1] = new int[] {
                R.drawable.torviria_vcheckbox_on_normal_light_13_5,  //选中态
                R.drawable.torviria_vcheckbox_part_on_normal_light_13_5,  //半选态
                R.drawable.torviria_vcheckbox_all_part_anim_on_light_13_5,
                R.drawable.torviria_vcheckbox_all_part_anim_off_light_13_5,
        };

        iconIds[2] = new int[] {
                R.drawable.torviria_vcheckbox_part_on_normal_light_13_5,  //半选态
                R.drawable.torviria_vcheckbox_off_normal_light_13_5,  //非选态
                R.drawable.torviria_vcheckbox_part_none_anim_on_light_13_5,
                R.drawable.torviria_vcheckbox_part_none_anim_off_light_13_5,
        };

        iconIds[3] = new int[] {
                R.drawable.torviria_vcheckbox_picture_on_normal_light_13_5,  //选中态
                R.drawable.torviria_vcheckbox_picture_off_normal_light_13_5,  //非选态
                R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_13_5,
                R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_13_5,
        };

        iconIds[4] = new int[] {
                R.drawable.torviria_vcheckbox_picture_on_normal_light_13_5,  //选中态
                R.drawable.torviria_vcheckbox_picture_part_on_normal_light_13_5,  //半选态
                R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_13_5,
                R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_13_5,
        };

        iconIds[5] = new int[] {
                R.drawable.torviria_vcheckbox_picture_part_on_normal_light_13_5,  //半选态
                R.drawable.torviria_vcheckbox_picture_off_normal_light_13_5,  //非选态
                R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_13_5,
                R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_13_5,
        };

        // The dialog row pairs checked and unchecked like row 0, using the dialog drawables.
        iconIds[6] = new int[] {
                R.drawable.torviria_vcheckbox_dialog_on_normal_light_13_5,  // 选中态
                R.drawable.torviria_vcheckbox_dialog_off_normal_light_13_5, //非选态
                R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_13_5,
                R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_13_5,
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

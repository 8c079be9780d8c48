/*
 * Static lookup tables for the checkbox icons of the 14_0 drawable set, laid out like
 * CheckboxIconTable. There are seven iconIds rows: checked/unchecked, checked/partial and
 * partial/unchecked, then the picture variants of those three, then the dialog variant, each pair
 * followed by its on and off animations. Each boolean table has seven rows indexed like iconIds.
 * Rows of checkedStates, partialStates, animatedStates and hoverStates have five entries, while
 * rows of enabledStates and pressedStates have four. The getters return the shared static arrays,
 * so a write through one is seen by every caller.
 */
package selection.icons;

import com.torviria.widget.selection.R;

public final class WideCheckboxIconTable implements IconTable {
    /**
     * Rows 1 and 3 to 5 are null, where CheckboxIconTable sets row 1, so check a row for null
     * before indexing it.
     */
    public static final boolean[][] enabledStates = new boolean[][] {
            {true, false, false, false},
            null,
            {true, false, false, false},
            null,
            null,
            null,
            {true, false, false, false},
    };

    /**
     * The fifth entry is true only in rows 3 and 5, as in partialStates, animatedStates and
     * hoverStates; the first four entries of each row match CheckboxIconTable.checkedStates.
     */
    public static final boolean[][] checkedStates = new boolean[][] {
            {true, false, true, false, false},
            {true, false, true, false, false},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
    };

    /**
     * Unlike CheckboxIconTable, rows 3 and 5 are not all false: row 3 marks the second entry and
     * row 5 the first, each together with the fifth.
     */
    public static final boolean[][] partialStates = new boolean[][] {
            {false, true, false, false, false},
            {true, false, true, false, false},
            {false, true, false, false, false},
            {false, true, false, false, true},
            {true, false, true, false, false},
            {true, false, false, false, true},
            {false, true, false, false, false},
    };

    /**
     * The fourth entry is false in every row, whereas CheckboxIconTable sets it in rows 1 and 4.
     */
    public static final boolean[][] animatedStates = new boolean[][] {
            {false, true, true, false, false},
            {true, false, true, false, false},
            {false, true, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {false, true, true, false, false},
    };

    /**
     * Same content as CheckboxIconTable.pressedStates, with four-entry rows and rows 1 and 3 to 5
     * null.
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
     * The fourth entry is false in every row here as well, unlike rows 1 and 4 of
     * CheckboxIconTable.hoverStates.
     */
    public static final boolean[][] hoverStates = new boolean[][] {
            {false, false, true, false, false},
            {true, false, true, false, false},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
    };


    public static final int[][] iconIds;

    static {
        // Seven rows, one for each row of the boolean tables above.
        iconIds = new int[7][];

        iconIds[0] = new int[] {
                R.drawable.torviria_vcheckbox_on_normal_light_14_0,  //选中态
                R.drawable.torviria_vcheckbox_off_normal_light_14_0,  //非选态
                R.drawable.torviria_vcheckbox_all_none_anim_on_light_14_0,
                R.drawable.torviria_vcheckbox_all_none_anim_off_light_14_0,
        };

        iconIds[1] = new int[] {
                R.drawable.torviria_vcheckbox_on_normal_light_14_0,  //选中态
                R.drawable.torviria_vcheckbox_part_on_normal_light_14_0,  //半选态
                R.drawable.torviria_vcheckbox_all_part_anim_on_light_14_0,
                R.drawable.torviria_vcheckbox_all_part_anim_off_light_14_0,
        };

        iconIds[2] = new int[] {
                R.drawable.torviria_vcheckbox_part_on_normal_light_14_0,  //半选态
                R.drawable.torviria_vcheckbox_off_normal_light_14_0,  //非选态
                R.drawable.torviria_vcheckbox_part_none_anim_on_light_14_0,
                R.drawable.torviria_vcheckbox_part_none_anim_off_light_14_0,
        };

        iconIds[3] = new int[] {
                R.drawable.torviria_vcheckbox_picture_on_normal_light_14_0,  //选中态
                R.drawable.torviria_vcheckbox_picture_off_normal_light_14_0,  //非选态
                R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_14_0,
                R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_14_0,
        };

        iconIds[4] = new int[] {
                R.drawable.torviria_vcheckbox_picture_on_normal_light_14_0,  //选中态
                R.drawable.torviria_vcheckbox_picture_part_on_normal_light_14_0,  //半选态
                R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_14_0,
                R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_14_0,
        };

        iconIds[5] = new int[] {
                R.drawable.torviria_vcheckbox_picture_part_on_normal_light_14_0,  //半选态
                R.drawable.torviria_vcheckbox_picture_off_normal_light_14_0,  //非选态
                R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_14_0,
                R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_14_0,
        };

        // The dialog row pairs checked and unchecked like row 0, using the dialog drawables.
        iconIds[6] = new int[] {
                R.drawable.torviria_vcheckbox_dialog_on_normal_light_14_0,  // 选中态
                R.drawable.torviria_vcheckbox_dialog_off_normal_light_14_0, //非选态
                R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_14_0,
                R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_14_0,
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

/*
 * Single callback receiving a VBottomSheet and an int named which.
 */
package com.vivo.walkietalkie.biz_common.ui;

import com.torviria.widget.sheet.VBottomSheet;

public interface OnSheetItemClickListener {
    public void onItemClick(VBottomSheet sheet, int which);
}

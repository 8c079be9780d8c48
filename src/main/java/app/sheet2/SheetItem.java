/*
 * Mutable record of one sheet entry's texts, icon, views and index, with no logic.
 */
package app.sheet2;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class SheetItem {

    public String title;
    public String subtitle;
    public Drawable icon;
    public View actionView;
    public View closeView;
    public View headerView;
    public View contentView;
    public View footerView;
    public int index;
}

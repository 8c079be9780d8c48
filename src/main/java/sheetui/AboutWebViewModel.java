package sheetui;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What a VBottomSheet shows, kept until setupTitleLayout() turns it into views: title,
 * description and image of the title bar, or a custom title or subtitle view, the content, a
 * toolbar and a footer.
 */
public final class AboutWebViewModel {
    public String title;
    public String description;
    /**
     * imageResId and imageDrawable both describe the title bar image.
     */
    public int imageResId;
    public Drawable imageDrawable;
    public View contentView;
    /**
     * A custom title view takes the place of title, description and image.
     */
    public View titleView;
    public View subTitleView;
    public View toolBarView;
    public View footerView;
}

/*
 * LinearLayout subclass that adds only a constructor taking a Context.
 */
package search.helper;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 搜索组件使用的 LinearLayout 容器。
 */
public final class SearchContentLayout extends LinearLayout {

    public SearchContentLayout(Context context) {
        super(context);
    }

}

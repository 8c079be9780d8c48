/*
 * Maps two string layout keys to their layout resource ids in a static table filled once when the
 * class loads.
 */
package app.layoutmap;

import com.vivo.walkietalkie.biz_find.R;

import java.util.HashMap;

public abstract class LayoutIdMapper {

    public static final HashMap layoutIds = new HashMap(2);

    static {
        layoutIds.put("layout/location_text_view_0", R.layout.location_text_view);
        layoutIds.put("layout/sheet_title_location_text_0", R.layout.sheet_title_location_text);
    }
}

// Stand-in for the system launcher's icon helper (icons.IconDrawableUtils, a framework class of the
// maker's ROM) that reshapes an app icon the way the launcher draws it. Without that framework the
// icon is returned as the package manager gave it.
package icons;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class IconDrawableUtils {
    private IconDrawableUtils() {
    }

    public static Drawable createIconDrawable(Context context, Drawable icon) {
        return icon;
    }
}

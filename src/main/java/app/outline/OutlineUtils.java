/*
 * Passes a Path to an Outline through one static helper.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineUtils {

    public static void setOutlinePath(Outline out, Path path) {
        out.setPath(path);
    }
}

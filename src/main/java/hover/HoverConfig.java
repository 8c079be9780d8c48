/*
 * Holds one shared HoverRunnable, built with the argument 4 when the class loads.
 */
package hover;

import com.vivo.widget.hover.base.HoverRunnable;

public abstract class HoverConfig {

    public static final HoverRunnable defaultConfig;

    static {
        defaultConfig = new HoverRunnable(4);
    }
}

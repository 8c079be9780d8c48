/*
 * Final subclass of AnimatedIconCallback that only forwards its three constructor arguments to the
 * parent.
 */
package util.collect;

import java.util.ArrayList;
import java.util.Set;

public final class StringCollection extends AnimatedIconCallback{
    public StringCollection(String[] iconFileNames, Set iconResIds, ArrayList idlist) {
        super(iconFileNames, iconResIds, idlist);
    }
}

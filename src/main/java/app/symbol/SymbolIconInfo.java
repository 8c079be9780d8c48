/*
 * Mutable description of a symbol icon. Equality and hash cover unicode, colorRes, iconResId and
 * symbolType, while autoMirror only appears in toString.
 */
package app.symbol;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.Objects;

public final class SymbolIconInfo {
    public int unicode;
    public ColorType colorRes;
    public int iconResId;
    public SymbolType symbolType;
    public boolean autoMirror;

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SymbolIconInfo info = (SymbolIconInfo) o;
        // colorRes and symbolType are compared by reference, and two infos that differ only in
        // autoMirror are equal.
        return unicode == info.unicode && iconResId == info.iconResId && colorRes == info.colorRes && symbolType == info.symbolType;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(unicode, colorRes, iconResId, symbolType);
    }

    @Override
    public final String toString() {
        return "VToolbarSymbolIconInfo{unicode=" + unicode + ", colorRes=" + colorRes + ", iconResId=" + iconResId + ", mType=" + symbolType + ", " + "isAutoMirror=" + autoMirror + '}';
    }
}

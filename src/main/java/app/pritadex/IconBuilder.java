package app.pritadex;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.HashMap;

/**
 * What a widget asks {@link PritaDexHelper#createSymbolDrawable} for: the symbol-font glyph (its id
 * or its type), colours, size and animation; -1 (or null, or false) leaves an attribute at the
 * engine's default. Without the symbol engine the helper hands back {@link #defaultDrawable}
 * (or the drawable {@link #defaultResId} names).
 */
public final class IconBuilder {
    /**
     * symbolId and defaultResId start at 0, not -1 like the numeric attributes below.
     */
    public int symbolId;
    public SymbolType symbolType;
    public ColorType colorType;
    public Drawable defaultDrawable;
    public int defaultResId;
    public String token;
    public int weight = -1;
    public int fontSize = -1;
    public int fontSizeLevel = -1;
    public int frame = -1;
    public float animProgress = -1;
    public String animName;
    public int animStyle = -1;
    public int animType = -1;
    public int animDirection = -1;
    public int animRange = -1;
    public int inactiveLayersStyle = -1;
    public int replaceDirection = -1;
    public boolean autoMirror;
    public boolean fixedDrawableSize;
    /** The symbol redraws itself when the system symbol font changes. */
    public boolean autoRefresh;
    /**
     * Unlike the other flags this one starts true, so a symbol follows the system colour mode
     * unless cleared.
     */
    public boolean followSystemColorMode = true;
    /** Colours by layer (0 to 2). */
    public HashMap<Integer, Integer> colors;
    /**
     * Keyed by layer like colors; a null map means no colour state lists were given.
     */
    public HashMap<Integer, ColorStateList> colorStateLists;
    public HashMap<Integer, Integer> animEndColors;
    public HashMap<Integer, String> animEndColorNames;

    /** One colour for the first layer. */
    public void setColor(int color) {
        if (colors == null) {
            colors = new HashMap<>();
        }
        // The map is created on the first colour, and a second call replaces layer 0's colour.
        colors.put(0, color);
    }
}

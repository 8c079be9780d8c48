/*
 * Reads a text appearance style into fields and applies it to a TextPaint, loading a font resource
 * when one is set. Typeface resolution falls back from a loaded font to the family name and then
 * to the typeface enum, each adjusted to textStyle. When the font is not cached, applyFont applies
 * a fallback typeface at once. It then hands a FontLoadCallback to ResourcesCompat, which
 * reapplies the paint and triggers a redraw when the font arrives. fontLoaded records that an
 * attempt finished, whether it succeeded or failed, so later calls reuse typeface without loading
 * again.
 */
package textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import app.textstate.TextStateCallback;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.resources.MaterialResources;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.vbadgedrawable.R;

public final class TextAppearance
{
  public final ColorStateList shadowColor;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final ColorStateList textColor;
  public final float textSize;
  public final int textStyle;
  public final int typefaceStyle;
  public final int fontFamilyResId;
  public final String fontFamily;
  /**
   * Set by resolveTypeface, loadFont or the async font callback, and null until one of them runs.
   */
  public Typeface typeface;
  /**
   * Becomes true after any finished load attempt, including failures, so this instance never
   * retries a failed font.
   */
  public boolean fontLoaded = false;
  
  /**
   * Presence is tracked separately so that an explicit spacing of 0.0 can be told apart from an
   * unset attribute.
   */
  public final boolean hasLetterSpacing;
  public final float letterSpacing;
  
  public TextAppearance(Context context, int styleResId)
  {
    TypedArray array = context.obtainStyledAttributes(styleResId, R.styleable.CyreFenTextAppearance);
    this.textSize = array.getDimension(R.styleable.CyreFenTextAppearance_android_textSize, 0.0F);
    ColorStateList color = MaterialResources.getColorStateList(context, array, R.styleable.CyreFenTextAppearance_android_textColor);
    // Without a textColor attribute, the library's badge text color resource is used instead.
    if (color == null) {
      color = context.getColorStateList(R.color.torviria_badgedrawable_textcolor_rom13_5);
    }
    this.textColor = color;
    MaterialResources.getColorStateList(context, array, R.styleable.CyreFenTextAppearance_android_textColorHint);
    MaterialResources.getColorStateList(context, array, R.styleable.CyreFenTextAppearance_android_textColorLink);
    this.textStyle = array.getInt(R.styleable.CyreFenTextAppearance_android_textStyle, 0);
    // The typeface enum defaults to 1, so an unset attribute resolves to sans serif in
    // resolveTypeface.
    this.typefaceStyle = array.getInt(R.styleable.CyreFenTextAppearance_android_typeface, 1);
    int fontFamilyIndex = R.styleable.CyreFenTextAppearance_android_fontFamily;
    if (!array.hasValue(fontFamilyIndex))
    {
      this.fontFamilyResId = 0;
      this.fontFamily = null;
    }
    else
    {
      // A family given as a plain string gets resource id 0 here and is used only by name through
      // Typeface.create.
      this.fontFamilyResId = array.getResourceId(fontFamilyIndex, 0);
      this.fontFamily = array.getString(fontFamilyIndex);
    }
    array.getBoolean(R.styleable.CyreFenTextAppearance_android_textAllCaps, false);
    this.shadowColor = MaterialResources.getColorStateList(context, array, R.styleable.CyreFenTextAppearance_android_shadowColor);
    this.shadowDx = array.getFloat(R.styleable.CyreFenTextAppearance_android_shadowDx, 0.0F);
    this.shadowDy = array.getFloat(R.styleable.CyreFenTextAppearance_android_shadowDy, 0.0F);
    this.shadowRadius = array.getFloat(R.styleable.CyreFenTextAppearance_android_shadowRadius, 0.0F);
    this.hasLetterSpacing = array.hasValue(R.styleable.CyreFenTextAppearance_android_letterSpacing);
    this.letterSpacing = array.getFloat(R.styleable.CyreFenTextAppearance_android_letterSpacing, 0.0F);
    // Recycling must come after the last read, because the TypedArray cannot be used afterwards.
    array.recycle();
  }
  
  public final void resolveTypeface()
  {
    // A typeface already loaded or resolved earlier is kept as it is.
    if ((this.typeface == null) && (this.fontFamily != null)) {
      this.typeface = Typeface.create(this.fontFamily, this.textStyle);
    }
    if (this.typeface == null) {
      // Values follow the android:typeface enum: 1 is sans, 2 is serif, 3 is monospace, and 0 or
      // anything else gives the default.
      switch (this.typefaceStyle)
      {
      default: 
        this.typeface = Typeface.DEFAULT;
        break;
      case 3: 
        this.typeface = Typeface.MONOSPACE;
        break;
      case 2: 
        this.typeface = Typeface.SERIF;
        break;
      case 1: 
        this.typeface = Typeface.SANS_SERIF;
      }
      // Example: typefaceStyle 2 with textStyle 1 gives the bold variant of SERIF.
      this.typeface = Typeface.create(this.typeface, this.textStyle);
    }
  }
  
  public final Typeface loadFont(Context context)
  {
    if (this.fontLoaded) {
      return this.typeface;
    }
    // In a restricted context no font is loaded, and the method goes straight to resolveTypeface.
    if (!context.isRestricted()) {
      try
      {
        Typeface font = ResourcesCompat.getFont(context, this.fontFamilyResId);
        // A null result is stored too, which clears any earlier typeface so that resolveTypeface
        // builds a fallback.
        this.typeface = font;
        if (font != null) {
          this.typeface = Typeface.create(font, this.textStyle);
        }
      }
      catch (UnsupportedOperationException | Resources.NotFoundException e) {}catch (Exception e)
      {
        // NotFound and unsupported-operation errors are dropped silently and other failures are
        // logged. In every case the fallback below still runs.
        WidgetLog.logError(e, "VTextAppearance", "Error loading font " + this.fontFamily);
      }
    }
    resolveTypeface();
    // Set even when loading failed, so the next call returns the fallback at once.
    this.fontLoaded = true;
    return this.typeface;
  }
  
  public final void applyFont(Context context, TextPaint paint, TextStateCallback callback)
  {
    Typeface pendingTypeface = null;
    int fontResId = this.fontFamilyResId;
    Typeface cachedTypeface;
    if (fontResId != 0)
    {
      if (!context.isRestricted()) {
        // Only a font already in the cache counts here; getCachedFont does not start a load.
        cachedTypeface = ResourcesCompat.getCachedFont(context, fontResId);
      } else {
        cachedTypeface = null;
      }
    }
    else
    {
      cachedTypeface = null;
    }
    if (cachedTypeface != null)
    {
      // A cached font can be loaded synchronously through loadFont and applied at once.
      applyToPaint(paint, loadFont(context));
    }
    else
    {
      // apply a fallback typeface now and update the paint once the font is available
      resolveTypeface();
      // Text is styled with the fallback typeface right away, so it can be drawn before the font
      // arrives.
      applyToPaint(paint, this.typeface);
      FontLoadCallback fontCallback = new FontLoadCallback(this, paint, callback);
      int pendingResId = this.fontFamilyResId;
      if (pendingResId != 0)
      {
          if (!context.isRestricted()) {
          pendingTypeface = ResourcesCompat.getCachedFont(context, pendingResId);
        }
      }
      // The cache is checked again. If the font is there now it is loaded synchronously; otherwise
      // the fallback is resolved.
      if (pendingTypeface != null) {
        loadFont(context);
      } else {
        resolveTypeface();
      }
      int requestResId = this.fontFamilyResId;
      // Without a font resource there is nothing to load, so the fallback counts as final.
      if (requestResId == 0) {
        this.fontLoaded = true;
      }
      if (this.fontLoaded)
      {
        // Example: with fontFamilyResId 0, the paint is set twice with the same fallback and no
        // redraw is requested.
        fontCallback.onFontLoaded(this.typeface, true);
      }
      else
      {
        try
        {
          ResourcesCompat.getFont(context, requestResId, new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface font) {
              // The retrieved font is adjusted to textStyle before it is stored, matching
              // loadFont.
              TextAppearance.this.typeface = Typeface.create(font, TextAppearance.this.textStyle);
              TextAppearance.this.fontLoaded = true;
              fontCallback.onFontLoaded(TextAppearance.this.typeface, false);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
              // A failure also sets fontLoaded, so the fallback stays in use.
              TextAppearance.this.fontLoaded = true;
              fontCallback.onFontLoadFailed(reason);
            }
          }, null);
        }
        catch (Resources.NotFoundException e)
        {
          this.fontLoaded = true;
          // A missing resource reports reason 1 and any other exception reports -3. In both cases
          // the fallback applied earlier stays on the paint.
          fontCallback.onFontLoadFailed(1);
        }
        catch (Exception e)
        {
          WidgetLog.logError(e, "VTextAppearance", "Error loading font " + this.fontFamily);
          this.fontLoaded = true;
          fontCallback.onFontLoadFailed(-3);
        }
      }
    }
  }
  
  public final void applyToPaint(TextPaint paint, Typeface typeface)
  {
    paint.setTypeface(typeface);
    // styles the typeface lacks are simulated
    int missingStyle = this.textStyle & ~typeface.getStyle();
    boolean fakeBold;
    if ((missingStyle & Typeface.BOLD) != 0) {
      fakeBold = true;
    } else {
      fakeBold = false;
    }
    paint.setFakeBoldText(fakeBold);
    float skewX;
    if ((missingStyle & Typeface.ITALIC) != 0) {
      skewX = -0.25F;
    } else {
      skewX = 0.0F;
    }
    paint.setTextSkewX(skewX);
    paint.setTextSize(this.textSize);
    // Without the attribute, the paint's current letter spacing is left unchanged.
    if (this.hasLetterSpacing) {
      paint.setLetterSpacing(this.letterSpacing);
    }
  }
}

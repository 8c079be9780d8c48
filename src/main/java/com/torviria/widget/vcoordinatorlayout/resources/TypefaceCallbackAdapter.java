/*
 * Forwards a font load result to one of three receivers picked by kind. Kind 0 goes to a
 * BlankLayoutListener with a pending request, 1 to a FontHolder with a ReflectUtils, and any other
 * value to a TextAppearance with a FontLoadCallback. On success each branch builds a Typeface in
 * the target's textStyle, stores it as the target's font, marks the target loaded and passes the
 * font on. On failure a branch only marks the target loaded and forwards the code or a fallback.
 * target and secondary must be the types kind expects, or the casts throw ClassCastException.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.graphics.Typeface;

import androidx.compose.ui.focus.o_2;
import callback.VoiceCallback;
import font.FontHolder;
import textappearance.FontLoadCallback;
import textappearance.TextAppearance;
import app.util2.ReflectUtils;

public final class TypefaceCallbackAdapter extends VoiceCallback {
    /**
     * Selects the branch in both callbacks; every value other than 0 and 1 takes the
     * TextAppearance path.
     */
    public final int kind;
    public final Object target;
    public final Object secondary;

    public TypefaceCallbackAdapter(int i, Object target, Object secondary) {
        super();
        this.kind = i;
        this.target = target;
        this.secondary = secondary;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        switch (kind) {
            case 0:
                BlankLayoutListener blankLayoutListener = (BlankLayoutListener) target;
                // fontLoaded is set first, so it is true even when the request's b field ends the
                // call early.
                blankLayoutListener.fontLoaded = true;

                o_2 pendingRequest = (o_2) secondary;
                if (pendingRequest.b) {
                    return;
                }
                // With no retrieved font, the listener's callback gets the request's c value as
                // its typeface.
                TypefaceCallback typefaceCallback = (TypefaceCallback) pendingRequest.d;
                typefaceCallback.onTypefaceApplied((Typeface) pendingRequest.c);
                return;

            case 1:
                FontHolder fontHolder = (FontHolder) target;
                fontHolder.fontLoaded = true;
                ReflectUtils reflectUtils = (ReflectUtils) secondary;
                reflectUtils.setNightModeLevel(i);
                return;

            default:
                TextAppearance textAppearance = (TextAppearance) target;
                textAppearance.fontLoaded = true;
                FontLoadCallback fontLoadCallback = (FontLoadCallback) secondary;
                fontLoadCallback.onFontLoadFailed(i);
                return;
        }
    }

    @Override
    public final void onFontRetrieved(Typeface retrievedTypeface) {
        Typeface typeface = retrievedTypeface;
        switch (kind) {
            case 0:
                BlankLayoutListener blankLayoutListener = (BlankLayoutListener) target;
                // Typeface.create applies the target's textStyle to the retrieved family; for
                // example, Typeface.BOLD yields its bold variant.
                Typeface create = Typeface.create(typeface, blankLayoutListener.textStyle);
                // font and fontLoaded are stored before the b check, so the listener keeps the
                // loaded font even when no callback is made.
                blankLayoutListener.font = create;
                blankLayoutListener.fontLoaded = true;
                o_2 pendingRequest = (o_2) secondary;
                if (pendingRequest.b) {
                    return;
                }
                TypefaceCallback typefaceCallback = (TypefaceCallback) pendingRequest.d;
                typefaceCallback.onTypefaceApplied(create);
                return;
            case 1:
                FontHolder fontHolder = (FontHolder) target;
                // The styled font is stored on the holder before ReflectUtils.applyTypeface
                // receives it.
                fontHolder.font = Typeface.create(typeface, fontHolder.textStyle);
                fontHolder.fontLoaded = true;
                ((ReflectUtils) secondary).applyTypeface(fontHolder.font, false);
                return;
            default:
                TextAppearance textAppearance = (TextAppearance) target;
                // Stored on the TextAppearance and marked loaded before the callback, so the
                // callback sees the finished state.
                Typeface create2 = Typeface.create(typeface, textAppearance.textStyle);
                textAppearance.font = create2;
                textAppearance.fontLoaded = true;
                ((FontLoadCallback) secondary).onFontLoaded(create2, false);
                return;
        }
    }
}

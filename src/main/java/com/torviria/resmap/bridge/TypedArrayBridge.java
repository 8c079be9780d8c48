/*
 * Wraps a TypedArray so that attribute values can be redirected to mapped resources. Each typed
 * value getter first asks IndexInfo.get whether the attribute refers to a resource id that the
 * current ResourcesBridge reports as mapped. If it does, the value is read through getResources()
 * by that id; otherwise the wrapped array answers as usual. Structural queries, raw values,
 * strings and text always go straight to the wrapped array. getResourceId instead returns the id
 * after ResourcesBridge.getMapId. Resources are fetched from contextBridge on every call.
 */
package com.torviria.resmap.bridge;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

public class TypedArrayBridge extends TypedArray {
    // The id that represents a non existent value.
    private final static int INVALID_ID = 0;

    /**
     * Source of the Resources used for every mapped read; getResources() asks it anew on each call
     * rather than keeping one.
     */
    private final ContextBridge contextBridge;
    /**
     * The wrapped array holding the parsed attribute data; every call that is not redirected to
     * Resources, including recycle and close, goes to it.
     */
    TypedArray mBase;

    public TypedArrayBridge(ContextBridge contextBridge, TypedArray typedArray, Resources resources) {
        // The Resources argument only initialises the TypedArray superclass; getResources() is
        // overridden below, so the mapping path reads from contextBridge instead.
        super(resources);
        mBase = typedArray;
        this.contextBridge = contextBridge;
    }

    @Override
    public int getLayoutDimension(int index, String name) {
        return mBase.getLayoutDimension(index, name);
    }

    @Override
    public int getLayoutDimension(int index, int defValue) {
        return mBase.getLayoutDimension(index, defValue);
    }

    @Override
    public void close() {
        mBase.close();
    }

    @Override
    public boolean getBoolean(int index, boolean defValue) {
        // Same two-step pattern as the other typed getters: if the attribute refers to an id the
        // ResourcesBridge reports as mapped, the value is read from Resources by that id and
        // defValue is ignored; otherwise the wrapped array answers, falling back to defValue when
        // the attribute is absent.
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            return getResources().getBoolean(indexInfo.id);
        }
        return mBase.getBoolean(index, defValue);
    }

    @Override
    public int getChangingConfigurations() {
        return mBase.getChangingConfigurations();
    }

    @Override
    public int getColor(int index, int defValue) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            // The single-argument Resources.getColor takes no Theme, so a mapped color is read
            // without the caller's theme.
            return getResources().getColor(indexInfo.id);
        }
        return mBase.getColor(index, defValue);
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            return getResources().getColorStateList(indexInfo.id);
        }
        return mBase.getColorStateList(index);
    }

    @Override
    public float getDimension(int index, float defValue) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            return getResources().getDimension(indexInfo.id);
        }
        return mBase.getDimension(index, defValue);
    }

    @Override
    public int getDimensionPixelOffset(int index, int defValue) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            return getResources().getDimensionPixelOffset(indexInfo.id);
        }
        return mBase.getDimensionPixelOffset(index, defValue);
    }

    @Override
    public int getDimensionPixelSize(int index, int defValue) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            return getResources().getDimensionPixelSize(indexInfo.id);
        }
        return mBase.getDimensionPixelSize(index, defValue);
    }

    @Override
    public Drawable getDrawable(int index) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            // getDrawable(int) is the overload without a Theme, so a mapped drawable is loaded
            // without the caller's theme.
            return getResources().getDrawable(indexInfo.id);
        }
        return mBase.getDrawable(index);
    }

    @Override
    public float getFloat(int index, float defValue) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            return getResources().getFloat(indexInfo.id);
        }
        return mBase.getFloat(index, defValue);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public Typeface getFont(int index) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            // Resources.getFont exists only from API 26, which the annotation marks; callers on
            // older versions must not reach this method.
            return getResources().getFont(indexInfo.id);
        }
        return mBase.getFont(index);
    }

    @Override
    public float getFraction(int index, int base, int pbase, float defValue) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            return getResources().getFraction(indexInfo.id, base, pbase);
        }
        return mBase.getFraction(index, base, pbase, defValue);
    }

    @Override
    public int getIndex(int at) {
        return mBase.getIndex(at);
    }

    @Override
    public int getIndexCount() {
        return mBase.getIndexCount();
    }

    @Override
    public int getInt(int index, int defValue) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            // A mapped value is read as an integer resource with getInteger, the same call the
            // getInteger override below uses.
            return getResources().getInteger(indexInfo.id);
        }
        return mBase.getInt(index, defValue);
    }

    @Override
    public int getInteger(int index, int defValue) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            return getResources().getInteger(indexInfo.id);
        }
        return mBase.getInteger(index, defValue);
    }

    @Override
    public String getNonResourceString(int index) {
        return mBase.getNonResourceString(index);
    }

    @Override
    public String getPositionDescription() {
        return mBase.getPositionDescription();
    }

    @Override
    public int getResourceId(int index, int defValue) {
        // Unlike the value getters, this returns the id itself passed through
        // ResourcesBridge.getMapId; when the attribute holds no reference, the defValue returned
        // by the wrapped array is passed to getMapId as well.
        int resourceId = mBase.getResourceId(index, defValue);
        Resources resources = getResources();
        if (!(resources instanceof ResourcesBridge)) {
            return resourceId;
        }
        return ((ResourcesBridge) resources).getMapId(resourceId);
    }

    @Override
    public Resources getResources() {
        return contextBridge.getResources();
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.Q)
    public int getSourceResourceId(int index, int otherwise) {
        return mBase.getSourceResourceId(index, otherwise);
    }

    @Override
    public String getString(int index) {
        // Strings and text are not redirected, so they come from the wrapped array even when the
        // referenced id is mapped.
        return mBase.getString(index);
    }

    @Override
    public CharSequence getText(int index) {
        return mBase.getText(index);
    }

    @Override
    public CharSequence[] getTextArray(int index) {
        IndexInfo indexInfo = IndexInfo.get(this, index);
        if (indexInfo != IndexInfo.NULL) {
            return getResources().getTextArray(indexInfo.id);
        }
        return mBase.getTextArray(index);
    }

    @Override
    public int getType(int index) {
        return mBase.getType(index);
    }

    @Override
    public boolean getValue(int index, TypedValue outValue) {
        return mBase.getValue(index, outValue);
    }

    @Override
    public boolean hasValue(int index) {
        return mBase.hasValue(index);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public boolean hasValueOrEmpty(int index) {
        return mBase.hasValueOrEmpty(index);
    }

    @Override
    public int length() {
        return mBase.length();
    }

    @Override
    public TypedValue peekValue(int index) {
        return mBase.peekValue(index);
    }

    @Override
    public void recycle() {
        mBase.recycle();
    }

    @Override
    public String toString() {
        return mBase.toString();
    }

    /**
     * Result of one attribute lookup: NULL, compared by identity, means read from the wrapped
     * array; any other instance carries the attribute's own, unmapped resource id.
     */
    public static final class IndexInfo {
        final int id;
        final boolean hasMap;
        private static final IndexInfo NULL = new IndexInfo(INVALID_ID, false);

        private IndexInfo(int id, boolean hasMap) {
            this.id = id;
            this.hasMap = hasMap;
        }

        private static IndexInfo get(TypedArrayBridge typedArrayBridge, int index) {
            // An attribute without a resource reference yields INVALID_ID, zero, which is never a
            // valid Android resource id; it is still passed to hasMapId below.
            int resourceId = typedArrayBridge.mBase.getResourceId(index, INVALID_ID);
            Resources resources = typedArrayBridge.getResources();
            // Plain Resources have no map, so every getter falls back to the wrapped array.
            if (!(resources instanceof ResourcesBridge)) {
                return NULL;
            }
            ResourcesBridge resourcesBridge = (ResourcesBridge) resources;
            if (!resourcesBridge.hasMapId(resourceId)) {
                return NULL;
            }
            // A fresh instance is built on each mapped lookup and holds the original id; the
            // wrapper's getters hand that id to getResources().
            return new IndexInfo(resourceId, true);
        }
    }
}

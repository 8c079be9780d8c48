/*
 * Data-binding mapper for this module; it builds no bindings itself and hands lookups on to two
 * other mappers.
 */
package com.vivo.walkietalkie;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.b_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends b_2 {

    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public final List<b_2> a() {
        // Lists the base adapters mapper and the biz_find module mapper, in that order.
        List<b_2> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.vivo.walkietalkie.biz_find.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding b(int layoutId, View view) {
        // While LAYOUT_IDS holds no entries, this check cannot throw, and null is returned.
        if (LAYOUT_IDS.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int c(String tag) {
        // A null tag or an unknown tag gives 0.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = DataBindingLayoutIds.layoutIdsByName.get(tag);
        return layoutId != null ? layoutId : 0;
    }

}

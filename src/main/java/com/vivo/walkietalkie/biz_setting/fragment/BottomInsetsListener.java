/*
 * Sizes the settings fragment's bottom spacer item from window insets: the spacer's height becomes
 * the navigation bar inset plus a fixed bottom-tab height.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

import com.vivo.walkietalkie.biz_common.R;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.vivo.walkietalkie.biz_common.ui.CustomPreferenceCategory;

public final class BottomInsetsListener implements OnApplyWindowInsetsListener {
    public final SettingFragment.SettingPreferenceFragment fragment;

    public BottomInsetsListener(SettingFragment.SettingPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Type mask 2 selects the navigation bar insets
        Insets insets = windowInsets.getInsets(2);
        int dimensionPixelSize = view.getContext().getResources().getDimensionPixelSize(R.dimen.nav_tab_bottom_height);
        CustomPreferenceCategory category = this.fragment.customCategory;
        if (category != null) {
            // Example: a bottom inset of 48 px and a dimension of 150 px give 198. The height is
            // stored on the category even when its item view is not bound, and is applied to the
            // view's layout params only when that view exists.
            int height = category.itemHeight = insets.bottom + dimensionPixelSize;
            View spaceView = category.itemView;
            if (spaceView != null) {
                spaceView.getLayoutParams().height = height;
                category.itemView.requestLayout();
            }
        }
        // The insets are returned unchanged, not consumed.
        return windowInsets;
    }
}

/*
 * Callback run when a Lottie composition has loaded for a menu item icon. It installs the
 * composition in a prepared LottieDrawable, caps its size, applies repeat count and carried-over
 * value, sets it as the item's icon and optionally starts it.
 */
package app.symbol;

import com.airbnb.lottie.LottieDrawable;

import androidx.appcompat.widget.view.VMenuItemView;

import com.airbnb.lottie.i_2;
import com.airbnb.lottie.y_2;

public final class LottieMenuIconListener implements y_2 {

    /**
     * Handed to lottieDrawable.v after the composition is set. MenuIconUtils.loadMenuIcon passes
     * the previous icon's value here, or 0.
     */
    public final float scale;
    public final boolean selected;
    public final int repeatCount;
    /**
     * Start playback once installed; loadMenuIcon sets it from the previous icon's state.
     */
    public final boolean autoPlay;
    public final LottieDrawable drawable;
    public final VMenuItemView menuItemView;

    public LottieMenuIconListener(VMenuItemView menuItemView,
                                  boolean selected,
                                  LottieDrawable drawable,
                                  int repeatCount,
                                  float scale,
                                  boolean autoPlay) {
        this.menuItemView = menuItemView;
        this.selected = selected;
        this.drawable = drawable;
        this.repeatCount = repeatCount;
        this.scale = scale;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void a(Object result) {
        i_2 composition = (i_2) result;
        // Width and height read from composition.j feed the size check below.
        int compWidth = composition.j.width();
        int compHeight = composition.j.height();

        // 根据图标宽高和最大允许宽高，决定是否需要缩放
        VMenuItemView menuItemView = this.menuItemView;
        boolean isSelected = this.selected;
        // The cap comes from f(isSelected). Example: cap 24 with a 48×32 composition gives scale
        // min(0.5, 0.75) = 0.5; a 20×20 composition stays unscaled.
        int maxIconSize = menuItemView.f(isSelected);
        LottieDrawable lottieDrawable = this.drawable;
        // 设置 LottieDrawable 的缩放比例
        MenuIconUtils.applyIconScale(maxIconSize, compWidth, compHeight, lottieDrawable);

        // 设置 Composition 到 LottieDrawable
        lottieDrawable.o(composition);

        // 设置循环次数
        int repeat = this.repeatCount;
        // A repeat count of 0 or below leaves the drawable's repeat setting untouched.
        if (repeat > 0) {
            lottieDrawable.b.setRepeatCount(repeat);
        }

        // Applied after o(composition) so it acts on the newly installed composition.
        lottieDrawable.v(this.scale);

        // 设置图标
        menuItemView.getItemData().n(lottieDrawable, isSelected);

        // 自动播放
        boolean autoPlay = this.autoPlay;
        // start() is called only when autoPlay is set and i() returns false.
        if (autoPlay && !lottieDrawable.i()) {
            lottieDrawable.start();
        }
    }
}

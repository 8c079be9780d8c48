package app.symbol;

import com.airbnb.lottie.LottieDrawable;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.widget.view.VMenuItemView;

import app.ui.text.LayoutUtils;

import com.airbnb.lottie.n_2;

public abstract class MenuIconUtils {

    /**
     * Null view or blank name does nothing. Only a LottieDrawable icon whose item name q equals name passes
     * on its b.a() value and running state. Any other icon starts from 0, not playing.
     */
    public static void loadMenuIcon(VMenuItemView menuItemView, String name, int repeat, boolean isSelected) {
        if (menuItemView == null || LayoutUtils.isBlank(name)) {
            return;
        }

        float currentScale = 0;
        boolean isRunning = false;

        Drawable iconDrawable = menuItemView.getIcon();
        if (iconDrawable instanceof LottieDrawable
                && !LayoutUtils.isBlank(menuItemView.getItemData().q)
                && TextUtils.equals(name, menuItemView.getItemData().q)) {
            LottieDrawable currentLottie = (LottieDrawable) iconDrawable;
            currentScale = currentLottie.b.a();
            isRunning = currentLottie.i();
        }

        // A new drawable is always created. The item's icon is replaced only in the callback.
        LottieDrawable drawable = new LottieDrawable();
        n_2.b(menuItemView.getContext(), name)
                .b(new LottieMenuIconListener(menuItemView, isSelected, drawable, repeat, currentScale, isRunning));
    }

    /**
     * 设置 LottieDrawable 的缩放比例。
     *
     * @param maxIconSize 最大图标宽高限制
     * @param width       图标的原始宽度
     * @param height      图标的原始高度
     * @param lottieDrawable 需要设置缩放的 LottieDrawable
     */
    public static void applyIconScale(int maxIconSize, int width, int height, LottieDrawable lottieDrawable) {
        // 判断图标的宽高是否超过最大宽高
        if (width > maxIconSize || height > maxIconSize) {
            // 计算缩放比例
            float maxScaleX = (float) maxIconSize / width;
            float maxScaleY = (float) maxIconSize / height;
            // Example: cap 24, size 48×32 gives 0.5 and 0.75; the smaller value, 0.5, is used.
            float scale = Math.min(maxScaleX, maxScaleY);

            // 设置 LottieDrawable 的缩放比例
            lottieDrawable.setScale(scale);
        }
    }
}

package app.symbol;

import com.torviria.widget.toolbar.VToolbarCheckBox;

/**
 * VToolbarCheckBox 的回调接口。
 */
public interface LayoutSpec {

    /**
     * CheckBox 回调，默认不做处理。
     *
     * @param checkBox 当前的 VToolbarCheckBox 实例
     * @param mode   当前模式
     */
    default void onCheckBoxChanged(VToolbarCheckBox checkBox, int mode) {
    }
}

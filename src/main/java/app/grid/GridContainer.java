/*
 * Contract for a container that lays content out on a responsive grid. It exposes its
 * ResponsiveGridController and ResponsiveState, its indent, offset, card, cutout and split-screen
 * settings, and a bound GridRule that filterBreakPoint re-evaluates either by a window-width flag
 * or by component sizes. GridContainerDelegate implements every method by forwarding it to another
 * container.
 */
package app.grid;

import android.content.res.Configuration;

import app.rule.GridRule;

/// 通用Grid布局容器
public interface GridContainer {

    /// 获得 ResponsiveGridController
    ResponsiveGridController getBaseStateManager();

    /// 获得计算后的顶部间距
    int getCalculateBarHeight();

    /// 获得当前页面边距
    int getGridIndent();

    /// 是否受 displayCutout 影响
    boolean getIsDisplayCutout();

    /// 获得当前的偏移量
    int getOffset();

    /// 获得折叠状态
    ResponsiveState getResponsiveState();

    /// 设置当前的偏移量
    void setOffset(final int p0);

    /// 设置卡片式
    void setCardStyle(final boolean p0);

    /// 设置是否使用 displayCutout
    void setUseDisplayCutout(final boolean p0);

    /**
     * Boolean on/off for the grid indent, separate from the int codes that setIndentType and
     * setIndentStyle take.
     */
    void setGridIndent(final boolean p0);

    /// 返回边距类型
    int getIndentType();

    /// 设置边距类型
    void setIndentType(final int p0);

    /// 设置边距样式
    void setIndentStyle(final int p0);

    /// 设置边距监听
    void setGridIndentListener(final GridIndentListener p0);

    /// 刷新grid
    void refreshGrid();

    /**
     * Paired with setFoldPageMargin below, and forwarded unchanged by GridContainerDelegate.
     */
    int getFoldPageMargin();

    void setFoldPageMargin(final int p0);

    /// 是否全屏
    boolean isFullColumn();

    /// 设置全屏
    void setFullColumn(final boolean p0);

    /// 画面是否分屏
    boolean isSplitScreen();

    /// 设置是否分屏
    void setSplitScreen(final boolean p0);

    /// 是否为分屏左屏
    boolean isLeftSplitScreen();

    /// 设置是否为分屏左屏
    void setLeftSplitScreen(final boolean p0);

    /// 设置自定义折叠状态
    void setCustomResponsiveState(final ResponsiveState p0);

    /// 获取屏幕四个边边的间距
    int getCustomDefaultIndent();

    /// 设置屏幕四个边边的间距
    void setCustomDefaultIndent(final int p0);

    /// 绑定网格规则
    void bindGridRule(final GridRule gridRule);

    /**
     * Read counterpart of bindGridRule.
     */
    GridRule getGridRule();

    /// 按断点刷新规则（-1 为窗口宽度）
    boolean filterBreakPoint(final int breakPointFlag, final Configuration configuration, final ResponsiveState state, final Object reason);

    /// 按组件尺寸刷新规则
    boolean filterBreakPoint(final int[] sizes, final Configuration configuration, final ResponsiveState state, final Object reason);

    /// 系统是否支持边距
    boolean isSystemIndentSupport();


}

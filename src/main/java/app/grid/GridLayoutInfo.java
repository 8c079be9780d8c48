/*
 * Holds one grid layout's column count, gutter, margins and derived item widths for a given window
 * size. The constructor fills itemWidth through calculateGridItemWidth and cardItemWidth from
 * cardMargins, and ResponsiveState sets the height fields after construction. Window widths are
 * used as given, while margins and space pass through DensityUtils.toPx first.
 */
package app.grid;

import app.route.DensityUtils;
import app.ui.text.CircleSearchSmearConfig;

public final class GridLayoutInfo {
    public final int maxWindowWidth;
    public int windowHeight;
    /**
     * Height band code, which stays at 2 until ResponsiveState.updateGridSystem assigns 2, 4 or 8.
     */
    public int heightLayout = 2;
    public int windowWidth;
    public int layoutType;
    public int maxWindowHeight;
    public int sum;
    public final int space;
    public int margins;
    public int cardMargins;
    public final int cardItemWidth;
    public int itemWidth;
    public boolean card;

    public int calculateGridItemWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        int realWindowWidth = this.windowWidth - DensityUtils.toPx(this.margins) * 2;
        // Integer division truncates. For example, windowWidth 1080, toPx(margins) 72, toPx(space)
        // 24 and sum 4 give (1080-144-72)/4 = 216. A sum of 0 throws ArithmeticException.
        this.itemWidth = (realWindowWidth - (DensityUtils.toPx(this.space) * (this.sum - 1))) / this.sum;
        CircleSearchSmearConfig.log("windowWidth=" + this.windowWidth + ",calculateGridItemWidth " + this);
        return this.itemWidth;
    }

    public int calculateResponsiveGridWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // Uses cardMargins only when card is true, so set card before calling this to get the
        // card-width result.
        int currentWindowWidth = this.card ? DensityUtils.toPx(this.cardMargins) : DensityUtils.toPx(this.margins);
        int realWindowWidth = this.windowWidth - (currentWindowWidth * 2);
        this.itemWidth = (realWindowWidth - (DensityUtils.toPx(this.space) * (this.sum - 1))) / this.sum;
        CircleSearchSmearConfig.log("windowWidth=" + this.windowWidth + ",calculateResponsiveGridWidth " + this);
        return this.itemWidth;
    }

    public GridLayoutInfo(int windowWidth, int layoutType, int maxWindowWidth, int sum, int space, int margins, int cardMargins) {
        this.windowWidth = windowWidth;
        this.layoutType = layoutType;
        this.maxWindowWidth = maxWindowWidth;
        this.sum = sum;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;
        calculateGridItemWidth(windowWidth);
        this.windowWidth = this.windowWidth;
        int windowWidthReal = this.windowWidth - (DensityUtils.toPx(this.cardMargins) * 2);
        // Always uses cardMargins whatever card holds, and since the field is final this width is
        // fixed at construction.
        this.cardItemWidth = (windowWidthReal - (DensityUtils.toPx(space) * (sum - 1))) / sum;
        CircleSearchSmearConfig.log("calculateGridCardItemWidth " + this);
    }

    @Override
    public String toString() {
        return "GridLayout{" + "layout=" + layoutType + ", heightLayout=" + heightLayout + ", windowWidth=" + windowWidth + ", windowHeight=" + windowHeight + ", maxWindowWidth=" + maxWindowWidth +
                ", maxWindowHeight=" + maxWindowHeight + ", sum=" + sum + ", space=" + space + ", margins=" + margins + ", cardMargins=" + cardMargins
                + ", itemWidth=" + itemWidth + ", cardItemWidth=" + cardItemWidth + ", card=" + card + ", splitStatus=" + 1 + '}';
    }
}

package com.torviria.widget.smartrefresh.constant;

/**
 * States of a VSmartRefreshLayout. Callers match on ordinals (VClassicsFooter) and move a footer
 * state to its header counterpart by ordinal - 1 (SimpleComponent), so each footer state follows
 * its header state directly and the order must stay as it is.
 */
public enum RefreshState {
    /**
     * The first argument is the role: 1 header, 2 footer, 0 neither (only None). The flags follow
     * in constructor order: dragging, opening, finishing, two-level.
     */
    None(0, false, false, false, false),
    PullDownToRefresh(1, true, false, false, false),
    PullUpToLoad(2, true, false, false, false),
    PullDownCanceled(1, false, false, false, false),
    PullUpCanceled(2, false, false, false, false),
    ReleaseToRefresh(1, true, false, false, false),
    ReleaseToLoad(2, true, false, false, false),
    ReleaseToTwoLevel(1, true, false, false, true),
    TwoLevelReleased(1, false, false, false, true),
    RefreshReleased(1, false, false, false, false),
    LoadReleased(2, false, false, false, false),
    Refreshing(1, false, true, false, false),
    Loading(2, false, true, false, false),
    TwoLevel(1, false, true, false, true),
    RefreshFinish(1, false, false, true, false),
    LoadFinish(2, false, false, true, false),
    TwoLevelFinish(1, false, false, true, true);

    public final boolean isHeader;
    public final boolean isFooter;
    public final boolean isDragging;
    public final boolean isOpening;
    public final boolean isFinishing;
    public final boolean isTwoLevel;

    /**
     * Any role other than 1 or 2 leaves both isHeader and isFooter false.
     */
    RefreshState(int role, boolean isDragging, boolean isOpening, boolean isFinishing, boolean isTwoLevel) {
        this.isHeader = role == 1;
        this.isFooter = role == 2;
        this.isDragging = isDragging;
        this.isOpening = isOpening;
        this.isFinishing = isFinishing;
        this.isTwoLevel = isTwoLevel;
    }
}

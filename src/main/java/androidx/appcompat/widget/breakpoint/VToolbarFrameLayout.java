/*
 * A FrameLayout that hosts a responsive grid rule. Breakpoint filtering and rule binding go to a
 * GridDelegate. Breakpoint changes come back to this view through onBreakPointChange, which passes
 * them on to a list of registered listeners. The constructor builds a default rule of five ops,
 * for width levels 1, 2, 4, 8 and 16, and binds it through initGridRule and bindGridRule. That
 * binding makes this view the rule's breakpoint listener. Layout passes feed a width and the root
 * view's height into filterBreakPoint, either from onLayout or from a layout-change listener
 * placed on another view. requestLayout can optionally be deferred to the next animation frame,
 * guarded by an atomic flag.
 */
package androidx.appcompat.widget.breakpoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.GridPair;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.toolbar.VToolbar;

import app.collapse.DebugConfig;
import app.route.DensityUtils;
import app.ui.text.CircleSearchSmearConfig;
import app.grid.GridContainer;
import app.grid.GridDelegate;
import app.grid.GridMarginsLarge;
import app.grid.GridMarginsMedium;
import app.grid.GridMarginsXLarge;
import app.grid.ResponsiveState;
import app.popup.helper.SharedHelper;
import app.tasks.DispatchRunnable;
import app.ui.theme.CompatUtils;

import kotlin.collections.unsigned.DumpText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import gridrule.GridRule;
import gridrule.GridRuleHost;

import app.grid2.BreakPointListener;
import app.grid2.GridCell;
import app.grid2.GridOp;

/**
 * Acts both as the GridRuleHost that owns the delegate and as the BreakPointListener that receives
 * breakpoint changes, so one instance plays both roles in the binding made by bindGridRule.
 */
public class VToolbarFrameLayout extends FrameLayout implements GridRuleHost, BreakPointListener {
    private static final String TAG = "VToolbarFrameLayout";
    /**
     * Created lazily, the first time another view is bound for breakpoint filtering, then reused;
     * the same instance is moved from one bound view to the next so it can be removed again.
     */
    private View.OnLayoutChangeListener mBreakPointLayoutListenr;
    /**
     * The view whose layout changes currently drive breakpoint filtering; null until
     * resetFilterBreakPoint_bindNewViewLayoutChange binds one.
     */
    private View mBreakPointParentView;
    /**
     * The last op delivered to onBreakPointChange; null until the first breakpoint change arrives,
     * and it is what listeners added with notifyNow receive.
     */
    private GridOp mCureGridOp;
    /**
     * Assigned once in the constructor; getGridContainer returns it, and every grid method here
     * checks it for null before use.
     */
    private GridDelegate mVGridDelegate;
    /**
     * Listeners notified after the title callback on each breakpoint change, in insertion order;
     * duplicates are refused by addBreakPointChangeListener through contains.
     */
    private List<BreakPointListener> mBreakPointChangeListeners = new ArrayList();
    /**
     * Only read by requestLayout when useNewReqeustLayout is true; with it false every request
     * goes straight to the framework.
     */
    private boolean isCollapsingEnable = false;
    /**
     * Once another view has been bound for filtering, this becomes true and onLayout stops
     * filtering with this view's own width; nothing in this class sets it back.
     */
    private boolean isResetFilterBreakPoint = false;
    /**
     * Holds the last width spec passed to onMeasure; Integer.MIN_VALUE until the first measure
     * pass.
     */
    public int mOldWidthMeasureSpec = Integer.MIN_VALUE;
    /**
     * Holds the last height spec passed to onMeasure; Integer.MIN_VALUE until the first measure
     * pass.
     */
    public int mOldHeightMeasureSpec = Integer.MIN_VALUE;
    /**
     * Set to true when a deferred layout request is posted; while it reads true, requestLayout in
     * the deferred path returns at once, so repeated calls within one frame post nothing more.
     */
    public AtomicBoolean isRequestLayoutIng = new AtomicBoolean();
    /**
     * Chooses between the deferred path and a direct super.requestLayout in requestLayout; false
     * by default.
     */
    private boolean useNewReqeustLayout = false;

    /**
     * Forwards a set of sizes to the grid container, which decides whether a breakpoint applies;
     * with no container the answer is false. From onLayout the array is {measured width, root view
     * height}, and the three other arguments are null.
     */
    @Override
    public boolean filterBreakPoint(int[] sizes, Configuration configuration, ResponsiveState responsiveState, Object extra) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(sizes, configuration, responsiveState, extra);
    }

    /**
     * Single-size variant with the same null-container rule: no container means false, otherwise
     * the container's answer is returned unchanged.
     */
    @Override
    public boolean filterBreakPoint(int size, Configuration configuration, ResponsiveState responsiveState, Object extra) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(size, configuration, responsiveState, extra);
    }

    /**
     * Chains to the three-argument constructor with defStyleAttr 0, which in turn passes
     * defStyleRes 0.
     */
    public VToolbarFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Chains to the four-argument constructor with defStyleRes 0.
     */
    public VToolbarFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * The delegate must be assigned before initGridRule runs at the end, because initGridRule and
     * bindGridRule both return without doing anything while getGridContainer is null.
     */
    public VToolbarFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.mVGridDelegate = new GridDelegate(this, context, attributeSet, defStyleAttr);
        // Default grid rule covering width levels 1, 2, 4, 8 and 16
        GridRule gridRule = new GridRule();
        // Each of the five cells gets the same heightLevel 2, width options 2, 4 and 8, and height
        // options 480, 920 and 2400; only widthLevel differs between them.
        GridCell gridCell = new GridCell();
        gridCell.widthLevel = 1;
        gridCell.heightLevel = 2;
        gridCell.widthOptions = new ArrayList();
        gridCell.heightOptions = new ArrayList();
        // The widthLevel set here is the one the size chain below reads; the earlier assignment of
        // 1 is overwritten by it.
        gridCell.widthLevel = 1;
        gridCell.widthOptions.add(2);
        gridCell.widthOptions.add(4);
        gridCell.widthOptions.add(8);
        gridCell.heightOptions.add(480);
        gridCell.heightOptions.add(920);
        gridCell.heightOptions.add(2400);
        // Maps widthLevel to a size: 1 gives width 200 and 2 columns with indents of 8; 2 gives
        // 524 and 4 columns with medium margins; 4 gives 920 and 8 columns with large margins; 8
        // and 16 both give 2400 and 12 columns with xlarge margins. Any other level leaves width,
        // columns and indents unset. Gutter is 8 in every branch. Here level is 1, so only the
        // final else runs.
        int level1 = gridCell.widthLevel;
        if (level1 != 1) {
            if (level1 != 2) {
                if (level1 != 4) {
                    if (level1 != 8) {
                        if (level1 == 16) {
                            gridCell.width = 2400;
                            gridCell.columns = 12;
                            gridCell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell.gutter = 8;
                        }
                    } else {
                        gridCell.width = 2400;
                        gridCell.columns = 12;
                        gridCell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell.gutter = 8;
                    }
                } else {
                    gridCell.width = 920;
                    gridCell.columns = 8;
                    gridCell.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell.indent = GridMarginsLarge.largeIndent;
                    gridCell.gutter = 8;
                }
            } else {
                gridCell.width = 524;
                gridCell.columns = 4;
                gridCell.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell.indent = GridMarginsMedium.mediumIndent;
                gridCell.gutter = 8;
            }
        } else {
            gridCell.width = 200;
            gridCell.columns = 2;
            gridCell.cardIndent = 8;
            gridCell.indent = 8;
            gridCell.gutter = 8;
        }
        // Each op receives its own GridPair and SharedHelper built with the same arguments, so the
        // five ops differ only in their cells.
        GridPair transformer = new GridPair(1);
        SharedHelper sharedHelper = new SharedHelper(14);
        GridCell gridCell2 = new GridCell();
        gridCell2.widthLevel = 1;
        gridCell2.heightLevel = 2;
        gridCell2.widthOptions = new ArrayList();
        gridCell2.heightOptions = new ArrayList();
        // Level 2 falls to the branch setting width 524, 4 columns and medium margins.
        gridCell2.widthLevel = 2;
        gridCell2.widthOptions.add(2);
        gridCell2.widthOptions.add(4);
        gridCell2.widthOptions.add(8);
        gridCell2.heightOptions.add(480);
        gridCell2.heightOptions.add(920);
        gridCell2.heightOptions.add(2400);
        int level2 = gridCell2.widthLevel;
        if (level2 != 1) {
            if (level2 != 2) {
                if (level2 != 4) {
                    if (level2 != 8) {
                        if (level2 == 16) {
                            gridCell2.width = 2400;
                            gridCell2.columns = 12;
                            gridCell2.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell2.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell2.gutter = 8;
                        }
                    } else {
                        gridCell2.width = 2400;
                        gridCell2.columns = 12;
                        gridCell2.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell2.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell2.gutter = 8;
                    }
                } else {
                    gridCell2.width = 920;
                    gridCell2.columns = 8;
                    gridCell2.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell2.indent = GridMarginsLarge.largeIndent;
                    gridCell2.gutter = 8;
                }
            } else {
                gridCell2.width = 524;
                gridCell2.columns = 4;
                gridCell2.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell2.indent = GridMarginsMedium.mediumIndent;
                gridCell2.gutter = 8;
            }
        } else {
            gridCell2.width = 200;
            gridCell2.columns = 2;
            gridCell2.cardIndent = 8;
            gridCell2.indent = 8;
            gridCell2.gutter = 8;
        }
        GridPair transformer2 = new GridPair(1);
        SharedHelper sharedHelper2 = new SharedHelper(14);
        GridCell gridCell3 = new GridCell();
        gridCell3.widthLevel = 1;
        gridCell3.heightLevel = 2;
        gridCell3.widthOptions = new ArrayList();
        gridCell3.heightOptions = new ArrayList();
        // Level 4 selects width 920, 8 columns and the large margin values.
        gridCell3.widthLevel = 4;
        gridCell3.widthOptions.add(2);
        gridCell3.widthOptions.add(4);
        gridCell3.widthOptions.add(8);
        gridCell3.heightOptions.add(480);
        gridCell3.heightOptions.add(920);
        gridCell3.heightOptions.add(2400);
        int level3 = gridCell3.widthLevel;
        if (level3 != 1) {
            if (level3 != 2) {
                if (level3 != 4) {
                    if (level3 != 8) {
                        if (level3 == 16) {
                            gridCell3.width = 2400;
                            gridCell3.columns = 12;
                            gridCell3.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell3.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell3.gutter = 8;
                        }
                    } else {
                        gridCell3.width = 2400;
                        gridCell3.columns = 12;
                        gridCell3.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell3.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell3.gutter = 8;
                    }
                } else {
                    gridCell3.width = 920;
                    gridCell3.columns = 8;
                    gridCell3.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell3.indent = GridMarginsLarge.largeIndent;
                    gridCell3.gutter = 8;
                }
            } else {
                gridCell3.width = 524;
                gridCell3.columns = 4;
                gridCell3.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell3.indent = GridMarginsMedium.mediumIndent;
                gridCell3.gutter = 8;
            }
        } else {
            gridCell3.width = 200;
            gridCell3.columns = 2;
            gridCell3.cardIndent = 8;
            gridCell3.indent = 8;
            gridCell3.gutter = 8;
        }
        GridPair transformer3 = new GridPair(1);
        SharedHelper sharedHelper3 = new SharedHelper(14);
        GridCell gridCell4 = new GridCell();
        gridCell4.widthLevel = 1;
        gridCell4.heightLevel = 2;
        gridCell4.widthOptions = new ArrayList();
        gridCell4.heightOptions = new ArrayList();
        // Level 8 takes the same values as level 16 would: width 2400, 12 columns and xlarge
        // margins.
        gridCell4.widthLevel = 8;
        gridCell4.widthOptions.add(2);
        gridCell4.widthOptions.add(4);
        gridCell4.widthOptions.add(8);
        gridCell4.heightOptions.add(480);
        gridCell4.heightOptions.add(920);
        gridCell4.heightOptions.add(2400);
        int level4 = gridCell4.widthLevel;
        if (level4 != 1) {
            if (level4 != 2) {
                if (level4 != 4) {
                    if (level4 != 8) {
                        if (level4 == 16) {
                            gridCell4.width = 2400;
                            gridCell4.columns = 12;
                            gridCell4.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell4.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell4.gutter = 8;
                        }
                    } else {
                        gridCell4.width = 2400;
                        gridCell4.columns = 12;
                        gridCell4.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell4.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell4.gutter = 8;
                    }
                } else {
                    gridCell4.width = 920;
                    gridCell4.columns = 8;
                    gridCell4.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell4.indent = GridMarginsLarge.largeIndent;
                    gridCell4.gutter = 8;
                }
            } else {
                gridCell4.width = 524;
                gridCell4.columns = 4;
                gridCell4.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell4.indent = GridMarginsMedium.mediumIndent;
                gridCell4.gutter = 8;
            }
        } else {
            gridCell4.width = 200;
            gridCell4.columns = 2;
            gridCell4.cardIndent = 8;
            gridCell4.indent = 8;
            gridCell4.gutter = 8;
        }
        GridPair transformer4 = new GridPair(1);
        SharedHelper sharedHelper4 = new SharedHelper(14);
        GridCell gridCell5 = new GridCell();
        gridCell5.widthLevel = 1;
        gridCell5.heightLevel = 2;
        gridCell5.widthOptions = new ArrayList();
        gridCell5.heightOptions = new ArrayList();
        // Level 16 reaches the innermost branch, which sets width 2400 and 12 columns, identical
        // to level 8.
        gridCell5.widthLevel = 16;
        gridCell5.widthOptions.add(2);
        gridCell5.widthOptions.add(4);
        gridCell5.widthOptions.add(8);
        gridCell5.heightOptions.add(480);
        gridCell5.heightOptions.add(920);
        gridCell5.heightOptions.add(2400);
        int level5 = gridCell5.widthLevel;
        if (level5 != 1) {
            if (level5 != 2) {
                if (level5 != 4) {
                    if (level5 != 8) {
                        if (level5 == 16) {
                            gridCell5.width = 2400;
                            gridCell5.columns = 12;
                            gridCell5.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell5.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell5.gutter = 8;
                        }
                    } else {
                        gridCell5.width = 2400;
                        gridCell5.columns = 12;
                        gridCell5.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell5.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell5.gutter = 8;
                    }
                } else {
                    gridCell5.width = 920;
                    gridCell5.columns = 8;
                    gridCell5.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell5.indent = GridMarginsLarge.largeIndent;
                    gridCell5.gutter = 8;
                }
            } else {
                gridCell5.width = 524;
                gridCell5.columns = 4;
                gridCell5.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell5.indent = GridMarginsMedium.mediumIndent;
                gridCell5.gutter = 8;
            }
        } else {
            gridCell5.width = 200;
            gridCell5.columns = 2;
            gridCell5.cardIndent = 8;
            gridCell5.indent = 8;
            gridCell5.gutter = 8;
        }
        GridPair transformer5 = new GridPair(1);
        SharedHelper sharedHelper5 = new SharedHelper(14);
        // The rule and all five cells are named "none" here; the fallback rule built in
        // initGridRule sets no names.
        gridRule.name = "none";
        gridCell.name = "none";
        gridCell2.name = "none";
        gridCell3.name = "none";
        gridCell4.name = "none";
        gridCell5.name = "none";
        // Only this rule sets defaultLevel, to 2; the fallback rule in initGridRule leaves it at
        // its default.
        gridRule.defaultLevel = 2;
        // Each op gets its own cell, GridPair and SharedHelper. The op returned by DumpText.k is filled with
        // the next cell, and the last op is added to ops explicitly. The order of ops therefore
        // follows widthLevel 1, 2, 4, 8, 16.
        GridOp gridOp = new GridOp();
        // The first op takes the level 1 cell and starts the chain.
        gridOp.cell = gridCell;
        gridOp.transformer = transformer;
        gridOp.helper = sharedHelper;
        ArrayList ops = gridRule.ops;
        GridOp appendOp = DumpText.k(ops, gridOp);
        appendOp.cell = gridCell2;
        appendOp.transformer = transformer2;
        appendOp.helper = sharedHelper2;
        GridOp appendOp2 = DumpText.k(ops, appendOp);
        appendOp2.cell = gridCell3;
        appendOp2.transformer = transformer3;
        appendOp2.helper = sharedHelper3;
        GridOp appendOp3 = DumpText.k(ops, appendOp2);
        appendOp3.cell = gridCell4;
        appendOp3.transformer = transformer4;
        appendOp3.helper = sharedHelper4;
        GridOp appendOp4 = DumpText.k(ops, appendOp3);
        appendOp4.cell = gridCell5;
        appendOp4.transformer = transformer5;
        appendOp4.helper = sharedHelper5;
        ops.add(appendOp4);
        // The rule is non-null, so initGridRule goes straight to bindGridRule, and the fallback
        // rule inside initGridRule is not built on this path.
        initGridRule(gridRule);
    }

    /**
     * Has an empty body, so calling it has no effect on the grid setup.
     */
    public void gridAttrParse(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    }

    /**
     * Returns true only when obj is a new BreakPointListener. Non-listeners, including null, fail
     * the instanceof test and return false. An equal listener already in the list also returns
     * false and gets no notification. With notifyNow true, the listener gets mCureGridOp
     * immediately, which is null if no breakpoint change has happened yet.
     */
    public boolean addBreakPointChangeListener(Object obj, boolean notifyNow) {
        if (!(obj instanceof BreakPointListener)) {
            return false;
        }
        BreakPointListener breakPointListener = (BreakPointListener) obj;
        // A listener already present makes the call return false without a notifyNow callback, so
        // one listener is never called twice per change.
        if (this.mBreakPointChangeListeners != null && breakPointListener != null && this.mBreakPointChangeListeners.contains(breakPointListener)) {
            return false;
        }
        this.mBreakPointChangeListeners.add(breakPointListener);
        // The current op is delivered straight to the new listener, without the lock used in
        // onBreakPointChange.
        if (notifyNow) {
            breakPointListener.onBreakPointChange(this.mCureGridOp);
        }
        return true;
    }

    /**
     * The rule's breakpoint listener is set to this view before the container binds the rule, so
     * breakpoint changes computed by the container reach onBreakPointChange. A null rule or null
     * container skips both steps.
     */
    @Override // gridrule.GridRuleHost
    public void bindGridRule(GridRule gridRule) {
        if (getGridContainer() != null && gridRule != null) {
            gridRule.setBreakPointChangeListener(getBreakPointChangeListener());
            getGridContainer().bindGridRule(gridRule);
        }
    }

    /**
     * Used by the layout-change listener on a bound view; it passes null configuration, state and
     * extra, the same as onLayout does.
     */
    public void filterBreakPoint_onLayoutChange(int[] sizes) {
        filterBreakPoint(sizes, null, null, null);
    }

    /**
     * This view is its own breakpoint listener, and bindGridRule hands that to the rule.
     */
    @Override // gridrule.GridRuleHost
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    /**
     * Returns the delegate created in the constructor, typed as its GridContainer interface.
     */
    @Override // gridrule.GridRuleHost
    public GridContainer getGridContainer() {
        return this.mVGridDelegate;
    }

    /**
     * Reads the bound rule back from the container; null when there is no container.
     */
    @Override // gridrule.GridRuleHost
    public GridRule getGridRule() {
        if (getGridContainer() == null) {
            return null;
        }
        return getGridContainer().getGridRule();
    }

    /**
     * With no container nothing happens. A non-null rule is bound as given. A null rule makes a
     * fallback with the same five cells and op chain as the constructor's rule, but without names
     * or defaultLevel, and binds that instead.
     */
    public void initGridRule(GridRule gridRule) {
        if (getGridContainer() == null) {
            return;
        }
        if (gridRule != null) {
            bindGridRule(gridRule);
            return;
        }
        // Default grid rule covering width levels 1, 2, 4, 8 and 16
        GridRule gridRule2 = new GridRule();
        GridCell gridCell = new GridCell();
        gridCell.widthLevel = 1;
        gridCell.heightLevel = 2;
        gridCell.widthOptions = new ArrayList();
        gridCell.heightOptions = new ArrayList();
        // As in the constructor, this reassignment fixes the level the size chain reads, so this
        // cell gets width 200 and 2 columns.
        gridCell.widthLevel = 1;
        gridCell.widthOptions.add(2);
        gridCell.widthOptions.add(4);
        gridCell.widthOptions.add(8);
        gridCell.heightOptions.add(480);
        gridCell.heightOptions.add(920);
        gridCell.heightOptions.add(2400);
        int level1 = gridCell.widthLevel;
        if (level1 != 1) {
            if (level1 != 2) {
                if (level1 != 4) {
                    if (level1 != 8) {
                        if (level1 == 16) {
                            gridCell.width = 2400;
                            gridCell.columns = 12;
                            gridCell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell.gutter = 8;
                        }
                    } else {
                        gridCell.width = 2400;
                        gridCell.columns = 12;
                        gridCell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell.gutter = 8;
                    }
                } else {
                    gridCell.width = 920;
                    gridCell.columns = 8;
                    gridCell.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell.indent = GridMarginsLarge.largeIndent;
                    gridCell.gutter = 8;
                }
            } else {
                gridCell.width = 524;
                gridCell.columns = 4;
                gridCell.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell.indent = GridMarginsMedium.mediumIndent;
                gridCell.gutter = 8;
            }
        } else {
            gridCell.width = 200;
            gridCell.columns = 2;
            gridCell.cardIndent = 8;
            gridCell.indent = 8;
            gridCell.gutter = 8;
        }
        GridPair transformer = new GridPair(1);
        SharedHelper sharedHelper = new SharedHelper(14);
        GridCell gridCell2 = new GridCell();
        gridCell2.widthLevel = 1;
        gridCell2.heightLevel = 2;
        gridCell2.widthOptions = new ArrayList();
        gridCell2.heightOptions = new ArrayList();
        // Level 2 gives this cell width 524, 4 columns and medium margins.
        gridCell2.widthLevel = 2;
        gridCell2.widthOptions.add(2);
        gridCell2.widthOptions.add(4);
        gridCell2.widthOptions.add(8);
        gridCell2.heightOptions.add(480);
        gridCell2.heightOptions.add(920);
        gridCell2.heightOptions.add(2400);
        int level2 = gridCell2.widthLevel;
        if (level2 != 1) {
            if (level2 != 2) {
                if (level2 != 4) {
                    if (level2 != 8) {
                        if (level2 == 16) {
                            gridCell2.width = 2400;
                            gridCell2.columns = 12;
                            gridCell2.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell2.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell2.gutter = 8;
                        }
                    } else {
                        gridCell2.width = 2400;
                        gridCell2.columns = 12;
                        gridCell2.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell2.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell2.gutter = 8;
                    }
                } else {
                    gridCell2.width = 920;
                    gridCell2.columns = 8;
                    gridCell2.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell2.indent = GridMarginsLarge.largeIndent;
                    gridCell2.gutter = 8;
                }
            } else {
                gridCell2.width = 524;
                gridCell2.columns = 4;
                gridCell2.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell2.indent = GridMarginsMedium.mediumIndent;
                gridCell2.gutter = 8;
            }
        } else {
            gridCell2.width = 200;
            gridCell2.columns = 2;
            gridCell2.cardIndent = 8;
            gridCell2.indent = 8;
            gridCell2.gutter = 8;
        }
        GridPair transformer2 = new GridPair(1);
        SharedHelper sharedHelper2 = new SharedHelper(14);
        GridCell gridCell3 = new GridCell();
        gridCell3.widthLevel = 1;
        gridCell3.heightLevel = 2;
        gridCell3.widthOptions = new ArrayList();
        gridCell3.heightOptions = new ArrayList();
        // Level 4 gives this cell width 920, 8 columns and large margins.
        gridCell3.widthLevel = 4;
        gridCell3.widthOptions.add(2);
        gridCell3.widthOptions.add(4);
        gridCell3.widthOptions.add(8);
        gridCell3.heightOptions.add(480);
        gridCell3.heightOptions.add(920);
        gridCell3.heightOptions.add(2400);
        int level3 = gridCell3.widthLevel;
        if (level3 != 1) {
            if (level3 != 2) {
                if (level3 != 4) {
                    if (level3 != 8) {
                        if (level3 == 16) {
                            gridCell3.width = 2400;
                            gridCell3.columns = 12;
                            gridCell3.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell3.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell3.gutter = 8;
                        }
                    } else {
                        gridCell3.width = 2400;
                        gridCell3.columns = 12;
                        gridCell3.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell3.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell3.gutter = 8;
                    }
                } else {
                    gridCell3.width = 920;
                    gridCell3.columns = 8;
                    gridCell3.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell3.indent = GridMarginsLarge.largeIndent;
                    gridCell3.gutter = 8;
                }
            } else {
                gridCell3.width = 524;
                gridCell3.columns = 4;
                gridCell3.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell3.indent = GridMarginsMedium.mediumIndent;
                gridCell3.gutter = 8;
            }
        } else {
            gridCell3.width = 200;
            gridCell3.columns = 2;
            gridCell3.cardIndent = 8;
            gridCell3.indent = 8;
            gridCell3.gutter = 8;
        }
        GridPair transformer3 = new GridPair(1);
        SharedHelper sharedHelper3 = new SharedHelper(14);
        GridCell gridCell4 = new GridCell();
        gridCell4.widthLevel = 1;
        gridCell4.heightLevel = 2;
        gridCell4.widthOptions = new ArrayList();
        gridCell4.heightOptions = new ArrayList();
        // Level 8 gives this cell width 2400, 12 columns and xlarge margins.
        gridCell4.widthLevel = 8;
        gridCell4.widthOptions.add(2);
        gridCell4.widthOptions.add(4);
        gridCell4.widthOptions.add(8);
        gridCell4.heightOptions.add(480);
        gridCell4.heightOptions.add(920);
        gridCell4.heightOptions.add(2400);
        int level4 = gridCell4.widthLevel;
        if (level4 != 1) {
            if (level4 != 2) {
                if (level4 != 4) {
                    if (level4 != 8) {
                        if (level4 == 16) {
                            gridCell4.width = 2400;
                            gridCell4.columns = 12;
                            gridCell4.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell4.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell4.gutter = 8;
                        }
                    } else {
                        gridCell4.width = 2400;
                        gridCell4.columns = 12;
                        gridCell4.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell4.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell4.gutter = 8;
                    }
                } else {
                    gridCell4.width = 920;
                    gridCell4.columns = 8;
                    gridCell4.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell4.indent = GridMarginsLarge.largeIndent;
                    gridCell4.gutter = 8;
                }
            } else {
                gridCell4.width = 524;
                gridCell4.columns = 4;
                gridCell4.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell4.indent = GridMarginsMedium.mediumIndent;
                gridCell4.gutter = 8;
            }
        } else {
            gridCell4.width = 200;
            gridCell4.columns = 2;
            gridCell4.cardIndent = 8;
            gridCell4.indent = 8;
            gridCell4.gutter = 8;
        }
        GridPair transformer4 = new GridPair(1);
        SharedHelper sharedHelper4 = new SharedHelper(14);
        GridCell gridCell5 = new GridCell();
        gridCell5.widthLevel = 1;
        gridCell5.heightLevel = 2;
        gridCell5.widthOptions = new ArrayList();
        gridCell5.heightOptions = new ArrayList();
        // Level 16 gives this cell width 2400, 12 columns and xlarge margins, the same as level 8.
        gridCell5.widthLevel = 16;
        gridCell5.widthOptions.add(2);
        gridCell5.widthOptions.add(4);
        gridCell5.widthOptions.add(8);
        gridCell5.heightOptions.add(480);
        gridCell5.heightOptions.add(920);
        gridCell5.heightOptions.add(2400);
        int level5 = gridCell5.widthLevel;
        if (level5 != 1) {
            if (level5 != 2) {
                if (level5 != 4) {
                    if (level5 != 8) {
                        if (level5 == 16) {
                            gridCell5.width = 2400;
                            gridCell5.columns = 12;
                            gridCell5.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            gridCell5.indent = GridMarginsXLarge.xLargeIndent;
                            gridCell5.gutter = 8;
                        }
                    } else {
                        gridCell5.width = 2400;
                        gridCell5.columns = 12;
                        gridCell5.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        gridCell5.indent = GridMarginsXLarge.xLargeIndent;
                        gridCell5.gutter = 8;
                    }
                } else {
                    gridCell5.width = 920;
                    gridCell5.columns = 8;
                    gridCell5.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell5.indent = GridMarginsLarge.largeIndent;
                    gridCell5.gutter = 8;
                }
            } else {
                gridCell5.width = 524;
                gridCell5.columns = 4;
                gridCell5.cardIndent = GridMarginsMedium.mediumCardIndent;
                gridCell5.indent = GridMarginsMedium.mediumIndent;
                gridCell5.gutter = 8;
            }
        } else {
            gridCell5.width = 200;
            gridCell5.columns = 2;
            gridCell5.cardIndent = 8;
            gridCell5.indent = 8;
            gridCell5.gutter = 8;
        }
        GridPair transformer5 = new GridPair(1);
        SharedHelper sharedHelper5 = new SharedHelper(14);
        // The ops are chained the same way as in the constructor, so the fallback rule also lists
        // levels 1, 2, 4, 8 and 16 in that order.
        GridOp gridOp = new GridOp();
        gridOp.cell = gridCell;
        gridOp.transformer = transformer;
        gridOp.helper = sharedHelper;
        ArrayList ops = gridRule2.ops;
        GridOp appendOp = DumpText.k(ops, gridOp);
        appendOp.cell = gridCell2;
        appendOp.transformer = transformer2;
        appendOp.helper = sharedHelper2;
        GridOp appendOp2 = DumpText.k(ops, appendOp);
        appendOp2.cell = gridCell3;
        appendOp2.transformer = transformer3;
        appendOp2.helper = sharedHelper3;
        GridOp appendOp3 = DumpText.k(ops, appendOp2);
        appendOp3.cell = gridCell4;
        appendOp3.transformer = transformer4;
        appendOp3.helper = sharedHelper4;
        GridOp appendOp4 = DumpText.k(ops, appendOp3);
        appendOp4.cell = gridCell5;
        appendOp4.transformer = transformer5;
        appendOp4.helper = sharedHelper5;
        ops.add(appendOp4);
        // Binding also sets this view as the fallback rule's breakpoint listener.
        bindGridRule(gridRule2);
    }

    /**
     * Reports the flag that decides whether requestLayout may defer to the next animation frame.
     */
    public boolean isUseNewReqeustLayout() {
        return this.useNewReqeustLayout;
    }

    /**
     * Stores the op first, so a listener added later with notifyNow gets the newest op. In debug
     * mode it logs the view size, window size and maximum window size, converted from px to dp,
     * plus the width and height levels. That logging needs gridOp.window and gridOp.cell to be
     * non-null.
     */
    @Override // gridop.BreakPointListener
    public void onBreakPointChange(GridOp gridOp) {
        this.mCureGridOp = gridOp;
        if (DebugConfig.isDebug) {
            // The view size array holds width at index 0 and height at index 1, matching the order
            // they are logged in.
            int[] viewSize = ViewColorUtils.getViewSize(this);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("viewWHhDP  = " + DensityUtils.px2dp(getContext(), viewSize[0]) + "-" + DensityUtils.px2dp(getContext(), viewSize[1]) + ";");
            StringBuilder sb = new StringBuilder("windowWHDP  = ");
            sb.append(DensityUtils.px2dp(getContext(), this.mCureGridOp.window.windowWidth));
            sb.append("-");
            sb.append(DensityUtils.px2dp(getContext(), this.mCureGridOp.window.windowHeight));
            sb.append(";");
            stringBuffer.append(sb.toString());
            stringBuffer.append("windowMaxWHDP  = " + DensityUtils.px2dp(getContext(), this.mCureGridOp.window.maxWindowWidth) + "-" + DensityUtils.px2dp(getContext(), this.mCureGridOp.window.maxWindowHeight) + ";");
            LogUtils.debug(TAG, "onBreakPointChange: sb = "
                    + stringBuffer.append(DumpText.endEntry(DumpText.endEntry(new StringBuilder("widthLevel  = "),
                    gridOp.cell.widthLevel, ";", stringBuffer, "heightLevel  = "), gridOp.cell.heightLevel, ";", stringBuffer,
                    "isFeatureOffice6_0  = ").append(CircleSearchSmearConfig.isFeatureOffice60()).append(";").toString()));
        }
        // The title callback and the listeners are notified inside one lock on this view. The cast
        // needs the runtime object to be a VToolbar. The title callback is told first, then each
        // non-null listener in list order.
        synchronized (this) {
            ((VToolbar) this).getTitleCallBack().onGridOpChange(gridOp);
            // The size is read again on each pass through CompatUtils, and null entries are
            // skipped rather than called.
            for (int i = 0; i < CompatUtils.sizeOf(this.mBreakPointChangeListeners); i++) {
                BreakPointListener breakPointListener = (BreakPointListener) CompatUtils.getListItem(i, this.mBreakPointChangeListeners);
                if (breakPointListener != null) {
                    breakPointListener.onBreakPointChange(gridOp);
                }
            }
        }
    }

    /**
     * After the normal frame layout, this view's measured width and the root view's full height
     * are offered to the breakpoint filter. That happens only while no other view has been bound
     * for filtering. Example: a measured width of 1080 px under a root view 2400 px tall gives
     * {1080, 2400}.
     */
    @Override // android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.isResetFilterBreakPoint) {
            return;
        }
        // The height is the root view's, not this view's own, so the breakpoint follows the window
        // height rather than the toolbar height.
        filterBreakPoint(new int[]{getMeasuredWidth(), getRootView().getHeight()}, null, null, null);
    }

    /**
     * Saves both specs after the parent measures, so the stored values always match the latest
     * completed measure pass.
     */
    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.mOldWidthMeasureSpec = widthMeasureSpec;
        this.mOldHeightMeasureSpec = heightMeasureSpec;
    }

    /**
     * Adds nothing to the framework behaviour; breakpoint filtering happens in onLayout instead.
     */
    @Override // android.view.View
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Returns true only if obj is a BreakPointListener that was actually in the list and has been
     * removed.
     */
    public boolean removeBreakPointChangeListener(Object obj) {
        if (!(obj instanceof BreakPointListener)) {
            return false;
        }
        List<BreakPointListener> list = this.mBreakPointChangeListeners;
        return list != null && list.remove((BreakPointListener) obj);
    }

    /**
     * Without the new mode, or with collapsing disabled, or while detached, the request goes
     * straight to the framework. Otherwise one deferred request is posted per pending period.
     * Example: new mode on, collapsing on, attached, flag false: the flag becomes true, a runnable
     * is posted, and super.requestLayout is not called now.
     */
    @Override // android.view.View
    @SuppressLint({"MissingSuperCall"})
    public void requestLayout() {
        if (this.useNewReqeustLayout) {
            if (!this.isCollapsingEnable) {
                requestLayoutInternal();
                return;
            }
            // A detached view gets an immediate request instead of a posted one.
            if (!isAttachedToWindow()) {
                requestLayoutInternal();
                return;
            }
            // A deferred request is already pending, so this call is absorbed into it.
            if (this.isRequestLayoutIng.get()) {
                return;
            }
            // Defer the layout request to the next animation frame
            this.isRequestLayoutIng.set(true);
            // The posted DispatchRunnable is handed this view and runs on the next animation
            // frame.
            postOnAnimation(new DispatchRunnable(18, this));
            return;
        }
        requestLayoutInternal();
    }

    /**
     * Reaches the framework's requestLayout directly; calling the overridden requestLayout from
     * here would go through the deferral logic again.
     */
    public void requestLayoutInternal() {
        super.requestLayout();
    }

    /**
     * Moves breakpoint filtering onto another view's layout changes. Null, or the view already
     * bound, is ignored. Otherwise onLayout stops filtering from then on.
     */
    public void resetFilterBreakPoint_bindNewViewLayoutChange(View view) {
        if (view == null || view == this.mBreakPointParentView) {
            return;
        }
        this.isResetFilterBreakPoint = true;
        if (this.mBreakPointLayoutListenr == null) {
            // The breakpoint filter gets the bound view's new width with the root view's height.
            this.mBreakPointLayoutListenr = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    filterBreakPoint_onLayoutChange(new int[]{right - left, getRootView().getHeight()});
        }
        // The listener is removed from the previously bound view first, so only one view drives
        // filtering at a time.
        View previousParentView = this.mBreakPointParentView;
        if (previousParentView != null) {
            previousParentView.removeOnLayoutChangeListener(this.mBreakPointLayoutListenr);
        }
        this.mBreakPointParentView = view;
        // From now on, each layout change of this view sends its width, right minus left, to the
        // filter. Example: bounds 0 to 1200 give {1200, root height}.
        view.addOnLayoutChangeListener(this.mBreakPointLayoutListenr);
    }

    /**
     * Only matters when useNewReqeustLayout is true; otherwise requestLayout ignores it.
     */
    public void setCollapsingEnable(boolean isCollapsingEnable) {
        this.isCollapsingEnable = isCollapsingEnable;
    }

    /**
     * Turning it on enables the animation-frame deferral in requestLayout, which also needs
     * collapsing enabled and the view attached.
     */
    public void setUseNewReqeustLayout(boolean useNewReqeustLayout) {
        this.useNewReqeustLayout = useNewReqeustLayout;
    }
}

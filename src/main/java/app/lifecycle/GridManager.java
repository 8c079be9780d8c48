/*
 * Turns a view's grid layout attributes into a grid rule and keeps one process-wide registry of
 * the per-view delegates built from them. applyGridAttributes reads the GridLayout styleable and
 * fills a GridRuleBuilder only for attributes that are present. It then builds the rule, wires it
 * to a GridDelegate and a GridRuleListener for the view, and records the delegate and rule in the
 * shared list and maps. The view is also attached to a lifecycle tracker for its host Activity,
 * which getActivityRecord creates on first use through registerLifecycleCallbacks.
 * filterBreakPoint later passes each breakpoint event to every registered delegate in registration
 * order.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager2.widget.GridPair;

import app.grid.GridContainer;
import app.grid.GridContainerDelegate;
import app.grid.GridDelegate;
import app.grid.ResponsiveState;
import app.grid2.GridCell;
import app.grid2.GridOp;
import app.grid2.GridRuleListener;
import app.rule.GridRule;
import app.rule.GridRuleBuilder;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.widget.responsive.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All registries are instance fields, so callers that go through getInstance share one set of
 * delegates, rules and lifecycle trackers across every view and Activity.
 */
public final class GridManager implements GridContainerDelegate {
    private static final String TAG = "GridManager";

    /**
     * Holds every delegate created by applyGridAttributes, in creation order; filterBreakPoint
     * walks this list by index. Applying attributes twice to one view appends a second entry here,
     * while the view-keyed maps keep only the newer one.
     */
    public final ArrayList<GridDelegate> grids = new ArrayList<>();
    public final ConcurrentHashMap<View, GridDelegate> viewGrids = new ConcurrentHashMap<>();
    /**
     * Overwritten on each applyGridAttributes call that registers a view, so it holds the delegate
     * of the most recently registered view and is null until the first one.
     */
    public GridDelegate gridDelegate;
    /**
     * Keyed by System.identityHashCode of the Activity rather than by the Activity itself; an
     * entry is added only after the platform call that registers the callbacks has returned.
     */
    public final ConcurrentHashMap<Integer, ActivityLifecycleTracker> activityCallbacks = new ConcurrentHashMap<>();
    /**
     * Uses the same view keys as viewGrids; both maps are written together at the end of
     * applyGridAttributes.
     */
    public final ConcurrentHashMap<View, GridRule> viewRules = new ConcurrentHashMap<>();
    public volatile static GridManager sInstance;

    /**
     * Returns only the latest delegate, not a container covering every registered view.
     */
    @Override
    public GridContainer getGridContainer() {
        return gridDelegate;
    }

    // Walks the base-context chain until an Activity is found; visited wrappers guard against cycles.
    public static Context findActivityContext(ContextWrapper wrapper, HashSet<String> visited) {
        // Only the base context is tested, not the wrapper passed in; getActivityRecord checks the
        // top-level context itself before calling.
        Context baseContext = wrapper.getBaseContext();
        if (baseContext instanceof Activity) {
            return baseContext;
        }
        // The key is the class name plus the hex hashCode, e.g. a wrapper of class X with hash
        // 0x1f becomes "X@1f". Reaching a key that is already in the set ends the walk with null.
        String key = wrapper.getClass().getName() + "@" + Integer.toHexString(wrapper.hashCode());
        if (visited.contains(key)) {
            return null;
        }
        visited.add(key);
        // A base context that is neither an Activity nor a ContextWrapper ends the search with
        // null.
        if (baseContext instanceof ContextWrapper) {
            return findActivityContext((ContextWrapper) baseContext, visited);
        }
        return null;
    }

    /**
     * Resolves the Activity behind the context, makes sure a tracker is registered for it, and
     * returns that tracker. Returns null for a null context, for a context with no Activity in its
     * wrapper chain, and when registration threw, because then no map entry exists.
     */
    public synchronized ActivityLifecycleTracker getActivityRecord(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper cw = (ContextWrapper) context;
            // The cast holds because findActivityContext returns only an Activity or null; each
            // lookup starts with a fresh visited set.
            activity = (Activity) findActivityContext(cw, new HashSet<>());
        }
        if (activity == null) {
            return null;
        }
        // This method and registerLifecycleCallbacks synchronize on the same object, and the
        // monitor is reentrant, so the check-then-register step cannot interleave with another
        // lookup.
        registerLifecycleCallbacks(activity);
        final int index = System.identityHashCode(activity);
        return activityCallbacks.get(index);
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to threads
     * that skip the lock, and the second null check inside the lock stops two racing callers from
     * each creating an instance.
     */
    public static GridManager getInstance() {
        if (sInstance == null) {
            synchronized (GridManager.class) {
                if (sInstance == null) {
                    sInstance = new GridManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns null for views that never went through applyGridAttributes or whose attributes held
     * no grid settings.
     */
    public GridRule getViewRule(View view) {
        return viewRules.get(view);
    }

    /**
     * Nothing is registered unless at least one grid attribute is present. The presence of an
     * attribute creates the builder even when its resource id is 0, so such a view still gets a
     * rule with builder defaults. Each attribute block edits only its own part of the same
     * builder.
     */
    public void applyGridAttributes(View view, AttributeSet attrs, int defStyleAttrs, int defStyleRes) {
        if (view == null) return;
        Context context = view.getContext();
        // The array must stay open until the last attribute has been read; it is recycled before
        // the builder is built.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttrs, defStyleRes);
        GridRuleBuilder gridBuilder = null;
        if (array.hasValue(R.styleable.GridLayout_vGridAdapter)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            int index = array.getInt(R.styleable.GridLayout_vGridAdapter, 0);
            // Enum value 1 selects permut, 2 selects indent, and 0 or any other value falls to
            // spring.
            switch (index) {
                case 1:
                    gridBuilder.setAdapter("permut");
                    break;
                case 2: // indent为缩进网格
                    gridBuilder.setAdapter("indent");
                    break;
                default: // spring为弹性网格
                    gridBuilder.setAdapter("spring");
                    break;
            }
        }
        if (array.hasValue(R.styleable.GridLayout_vGridReference)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            int index = array.getInt(R.styleable.GridLayout_vGridReference, 0);
            // Only 1 picks component as the reference; 0 or any other value falls back to window.
            if (index == 1) {
                gridBuilder.setReference("component");
            } else {
                gridBuilder.setReference("window");
            }
        }
        if (array.hasValue(R.styleable.GridLayout_vMinOp)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            // The attribute points at an array resource; a resource id of 0 leaves this op
            // unchanged, although the builder already exists.
            int resId = array.getResourceId(R.styleable.GridLayout_vMinOp, 0);
            if (resId != 0) {
                int width = 0;
                // 获取typedArray中dimension标签对应的width
                width = readDimensionOffset(context, resId);
                // The same array is read again as ints for the span values. Lengths 1 to 3 fill
                // first, second and third in order; an empty array or one longer than three leaves
                // the pair untouched.
                int[] values = context.getResources().getIntArray(resId);
                int valueCount = values.length;
                // vMinOp writes into the builder's defaultOp, just as vMaxOp below writes into
                // xLargeOp.
                GridOp minConfig = gridBuilder.defaultOp;

                // A single value sets only first and keeps the builder's existing second and
                // third.
                if (valueCount == 1) {
                    (minConfig.gridPair).first = values[0];
                } else if (valueCount == 2) {
                    // With two values, a dimension entry in the same array resource takes
                    // precedence over values[1] as the second setting. values[1] is used only when
                    // readDimensionOffset returned 0. For example, a dimension resolving to 24px
                    // gives op.second = 24 whatever values[1] holds.
                    int min = width != 0 ? width : (int) values[1];
                    GridPair op = minConfig.gridPair;
                    op.first = values[0];
                    op.second = min;
                } else if (valueCount == 3) {
                    // With three values, second gets the same dimension override as in the
                    // two-value case, and values[2] goes to third as read.
                    int min = width != 0 ? width : (int) values[1];
                    GridPair op = minConfig.gridPair;
                    op.first = values[0];
                    op.second = min;
                    op.third = values[2];
                }
            }
        }
        if (array.hasValue(R.styleable.GridLayout_vSmallOp)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            int resId = array.getResourceId(R.styleable.GridLayout_vSmallOp, 0);
            if (resId != 0) {
                int minWidth = 0;
                // 获取typedArray中dimension标签对应的width
                minWidth = readDimensionOffset(context, resId);
                int[] values = context.getResources().getIntArray(resId);
                int valueCount = values.length;

                // A single value goes through the builder setter instead of writing op.first directly
                // as the other breakpoints do.
                if (valueCount == 1) {
                    gridBuilder.setSmallSpan(values[0]);
                } else if (valueCount == 2) {
                    int min = minWidth != 0 ? minWidth : (int) values[1];
                    GridPair op = gridBuilder.smallOp.gridPair;
                    op.first = values[0];
                    op.second = min;
                } else if (valueCount == 3) {
                    int min = minWidth != 0 ? minWidth : (int) values[1];
                    GridPair op = gridBuilder.smallOp.gridPair;
                    op.first = values[0];
                    op.second = min;
                    op.third = values[2];
                }
            }
        }
        if (array.hasValue(R.styleable.GridLayout_vMediumOp)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            int resId = array.getResourceId(R.styleable.GridLayout_vMediumOp, 0);
            if (resId != 0) {
                int width = 0;
                // 获取typedArray中dimension标签对应的width
                width = readDimensionOffset(context, resId);
                int[] values = context.getResources().getIntArray(resId);
                int valueCount = values.length;

                if (valueCount == 1) {
                    gridBuilder.setMediumSpan(values[0]);
                } else if (valueCount == 2) {
                    int min = width != 0 ? width : (int) values[1];
                    GridPair op = gridBuilder.mediumOp.gridPair;
                    op.first = values[0];
                    op.second = min;
                } else if (valueCount == 3) {
                    int min = width != 0 ? width : (int) values[1];
                    GridPair op = gridBuilder.mediumOp.gridPair;
                    op.first = values[0];
                    op.second = min;
                    op.third = values[2];
                }
            }
        }
        if (array.hasValue(R.styleable.GridLayout_vLargeOp)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            int resId = array.getResourceId(R.styleable.GridLayout_vLargeOp, 0);
            if (resId != 0) {
                int width = 0;
                // 获取typedArray中dimension标签对应的width
                width = readDimensionOffset(context, resId);
                int[] values = context.getResources().getIntArray(resId);
                int valueCount = values.length;

                if (valueCount == 1) {
                    gridBuilder.setLargeSpan(values[0]);
                } else if (valueCount == 2) {
                    int min = width != 0 ? width : (int) values[1];
                    GridPair op = gridBuilder.largeOp.gridPair;
                    op.first = values[0];
                    op.second = min;
                } else if (valueCount == 3) {
                    int min = width != 0 ? width : (int) values[1];
                    GridPair op = gridBuilder.largeOp.gridPair;
                    op.first = values[0];
                    op.second = min;
                    op.third = values[2];
                }
            }
        }

        if (array.hasValue(R.styleable.GridLayout_vMaxOp)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            int resId = array.getResourceId(R.styleable.GridLayout_vMaxOp, 0);
            if (resId != 0) {
                int minWidth = 0;
                // 获取typedArray中dimension标签对应的width
                minWidth = readDimensionOffset(context, resId);
                // Same 1-to-3 length rule as the other ops, applied to xLargeOp.
                int[] values = context.getResources().getIntArray(resId);
                int valueCount = values.length;

                if (valueCount == 1) {
                    (gridBuilder.xLargeOp.gridPair).first = values[0];
                } else if (valueCount == 2) {
                    int min = minWidth != 0 ? minWidth : (int) values[1];
                    GridPair op = gridBuilder.xLargeOp.gridPair;
                    op.first = values[0];
                    op.second = min;
                } else if (valueCount == 3) {
                    int min = minWidth != 0 ? minWidth : (int) values[1];
                    GridPair op = gridBuilder.xLargeOp.gridPair;
                    op.first = values[0];
                    op.second = min;
                    op.third = values[2];
                }
            }
        }

        // Column counts: a three-value array sets small, medium and large only, leaving default
        // and xLarge at builder values, while a five-value array covers default through xLarge.
        // For example, {4, 8, 12} gives small 4, medium 8 and large 12, and {4, 4, 8, 12, 12}
        // gives default 4, small 4, medium 8, large 12 and xLarge 12. Any other length changes
        // nothing.
        if (array.hasValue(R.styleable.GridLayout_vGridColumn)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            int resId = array.getResourceId(R.styleable.GridLayout_vGridColumn, 0);
            if (resId != 0) {
                int[] values = context.getResources().getIntArray(resId);
                // Each op's breakPoint is cast to GridCell to reach its column, gutter and margin
                // fields; the casts run even when the array length matches neither branch.
                GridCell bscDefault = (GridCell) gridBuilder.defaultOp.breakPoint;
                GridCell bscS = (GridCell) gridBuilder.smallOp.breakPoint;
                GridCell bscM = (GridCell) gridBuilder.mediumOp.breakPoint;
                GridCell bscL = (GridCell) gridBuilder.largeOp.breakPoint;
                GridCell bscXL = (GridCell) gridBuilder.xLargeOp.breakPoint;
                if (values.length == 3) {
                    int sValue = values[0];
                    int mValue = values[1];
                    int lValue = values[2];
                    bscS.column = sValue;
                    bscM.column = mValue;
                    bscL.column = lValue;
                } else if (values.length == 5) {
                    int sValue = values[0];
                    int mValue = values[1];
                    int lValue = values[2];
                    int delLValue = values[3];
                    int xlValue = values[4];
                    bscDefault.column = sValue;
                    bscS.column = mValue;
                    bscM.column = lValue;
                    bscL.column = delLValue;
                    bscXL.column = xlValue;
                }
            }
        }
        // Gutters follow the same 3-or-5 length rule and slot mapping as columns.
        if (array.hasValue(R.styleable.GridLayout_vGridGutter)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            int resId = array.getResourceId(R.styleable.GridLayout_vGridGutter, 0);
            if (resId != 0) {
                int[] values = context.getResources().getIntArray(resId);
                GridCell bscDefault = (GridCell) gridBuilder.defaultOp.breakPoint;
                GridCell bscS = (GridCell) gridBuilder.smallOp.breakPoint;
                GridCell bscM = (GridCell) gridBuilder.mediumOp.breakPoint;
                GridCell bscL = (GridCell) gridBuilder.largeOp.breakPoint;
                GridCell bscXL = (GridCell) gridBuilder.xLargeOp.breakPoint;
                if (values.length == 3) {
                    int sValue = values[0];
                    int mValue = values[1];
                    int lValue = values[2];
                    bscS.gutter = sValue;
                    bscM.gutter = mValue;
                    bscL.gutter = lValue;
                } else if (values.length == 5) {
                    int sValue = values[0];
                    int mValue = values[1];
                    int lValue = values[2];
                    int delLValue = values[3];
                    int xlValue = values[4];
                    bscDefault.gutter = sValue;
                    bscS.gutter = mValue;
                    bscM.gutter = lValue;
                    bscL.gutter = delLValue;
                    bscXL.gutter = xlValue;
                }
            }
        }
        // Margins use the same mapping again, so column, gutter and margin arrays are all laid out
        // the same way.
        if (array.hasValue(R.styleable.GridLayout_vGridMargin)) {
            if (gridBuilder == null) gridBuilder = new GridRuleBuilder();
            int resId = array.getResourceId(R.styleable.GridLayout_vGridMargin, 0);
            if (resId != 0) {
                int[] values = context.getResources().getIntArray(resId);
                GridCell bscDefault = (GridCell) gridBuilder.defaultOp.breakPoint;
                GridCell bscS = (GridCell) gridBuilder.smallOp.breakPoint;
                GridCell bscM = (GridCell) gridBuilder.mediumOp.breakPoint;
                GridCell bscL = (GridCell) gridBuilder.largeOp.breakPoint;
                GridCell bscXL = (GridCell) gridBuilder.xLargeOp.breakPoint;
                if (values.length == 3) {
                    int sValue = values[0];
                    int mValue = values[1];
                    int lValue = values[2];
                    bscS.margin = sValue;
                    bscM.margin = mValue;
                    bscL.margin = lValue;
                } else if (values.length == 5) {
                    int sValue = values[0];
                    int mValue = values[1];
                    int lValue = values[2];
                    int delLValue = values[3];
                    int xlValue = values[4];
                    bscDefault.margin = sValue;
                    bscS.margin = mValue;
                    bscM.margin = lValue;
                    bscL.margin = delLValue;
                    bscXL.margin = xlValue;
                }
            }
        }
        array.recycle();
        // No grid attribute was present, so the view stays unregistered and getViewRule keeps
        // returning null for it.
        if (gridBuilder == null) return;
        // 注册到view
        GridRule gridRule = gridBuilder.build();
        // Replaces the shared gridDelegate field, which getGridContainer returns.
        gridDelegate = new GridDelegate(view);
        GridRuleListener listener = new GridRuleListener(view);
        gridRule.setBreakPointChangeListener(listener);
        gridDelegate.bindGridRule(gridRule);
        // The list and both maps are updated together: filterBreakPoint reads the list, and
        // getViewRule reads the rules map.
        grids.add(gridDelegate);
        viewGrids.put(view, gridDelegate);
        viewRules.put(view, gridRule);
        // Ties the view to its host Activity's tracker, creating and registering the tracker on
        // first use. A view whose context chain has no Activity is still registered in the grid
        // maps but is not tracked.
        ActivityLifecycleTracker activityLifecycleTracker = getActivityRecord(view.getContext());
        if (activityLifecycleTracker != null) {
            activityLifecycleTracker.activities.add(view);
        }
        ThemeVersionUtils.setViewFlag(view, false, "GridView");
        ThemeVersionUtils.setViewFlag(view, true, "GridView");
    }

    /**
     * Scans every entry of the array resource and returns the pixel offset of the last dimension
     * entry, or 0 when there is none or resId is 0. For example, entries (4, 16dp) at density 2
     * give 32. Because 0 also means "not found", a dimension that resolves to 0 px cannot override
     * the integer fallback in applyGridAttributes.
     */
    public static int readDimensionOffset(Context context, int resId) {
        int width = 0;
        if (resId != 0) {
            TypedArray typedArray = context.getResources().obtainTypedArray(resId);
            for (int i = 0; i < typedArray.length(); ++i) {
                if (typedArray.getType(i) == TypedValue.TYPE_DIMENSION) {
                    width = typedArray.getDimensionPixelOffset(i, 0);
                }
            }
            typedArray.recycle();
        }
        return width;
    }

    /**
     * Passes the same arguments to each non-null delegate in registration order, ignores their
     * results, and always returns true.
     */
    @Override
    public boolean filterBreakPoint(int gridCode, Configuration newConfig, ResponsiveState before, Object event) {
        for (int i = 0; i < grids.size(); i++) {
            GridDelegate gridDelegate = grids.get(i);
            if (gridDelegate != null) gridDelegate.filterBreakPoint(gridCode, newConfig, before, event);
        }
        return true;
    }

    /**
     * Keeps at most one tracker per Activity identity hash, so a repeat call returns at once. The
     * tracker is stored only after registerActivityLifecycleCallbacks returns. If that call throws
     * an Exception, it is logged, nothing is stored, and the next call retries with a fresh
     * tracker.
     */
    public synchronized void registerLifecycleCallbacks(Activity activity) {
        final int index = System.identityHashCode(activity);

        if (activityCallbacks.containsKey(index)) {
            return;
        }

        ActivityLifecycleTracker listener = new ActivityLifecycleTracker(this);
        try {
            activity.registerActivityLifecycleCallbacks(listener);
            activityCallbacks.put(index, listener);
        } catch (Exception e) {
            LogUtils.d(e, TAG, "registerActivityLifecycleCallbacks error=");
        }
    }

}

/*
 * Holds one Object and implements several unrelated interfaces on it, and each method casts
 * wrapped to the type it needs. Scroll access expects a VFastListView, applyDrawable a
 * SearchViewImpl, window insets a VAppBarLayout, getVaid an IdentifierContext, hasDuplicateFilter
 * a ScanSettings, preloadRange a SlipRecyclerView, and the Kotlin metadata visitor a HeaderValues.
 * An instance therefore works only for the methods that match what it wraps, and the other casts
 * throw ClassCastException. Static and constructor paths also build animated vector drawable
 * wrappers from resources.
 */
package app.fastscroll;

import android.app.Application;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroupOverlay;
import android.widget.BaseAdapter;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.scrollbar.VFastListView;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.vcodeimpl.identifier.IIdentifier;

import java.lang.reflect.Method;

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;

import animdrawable.CustomVectorDrawable;
import classheader.ArrayValueVisitor;
import classheader.HeaderValues;
import graphics.Insets2;
import identifier.IdentifierContext;
import names.ClassId;
import names.NameSegment;
import vectordrawable.CustomAnimatedDrawableCompat;
import vectordrawable.VectorAnimationCallback;

import app.dialog.MessageNotifier;
import app.dispatch2.TypedDelegate;
import app.search.DrawableApplier;
import app.search.SearchViewImpl;
import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;

import vivo.util.VLog;

public class VivoCompatWrapper implements ScrollAccessor, DrawableApplier, MessageNotifier, IIdentifier, OnApplyWindowInsetsListener, kotlin.reflect.jvm.internal.impl.load.kotlin.m {
    /**
     * Left null by the no-argument constructor.
     */
    public Object wrapped;

    public VivoCompatWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Prefers CustomAnimatedDrawableCompat and falls back to a plain wrapper around the platform
     * AnimatedVectorDrawable only if that construction throws; returns null when both attempts
     * fail.
     */
    public static VivoCompatWrapper createAnimatableCompat(Context context, int resId) {
        VivoCompatWrapper compat = null;
        try {
            if (!TextUtils.isEmpty(CustomVectorDrawable.class.getName())) {
                compat = new CustomAnimatedDrawableCompat(context, resId);
            }
        } catch (Exception e) {
            com.torviria.core.utils.WidgetLog.errorGlobal("VCustomAnimatedVectorDrawableCompat createCustomAnimatable2Compat error:" + e);
            try {
                if (!TextUtils.isEmpty(Class.forName("android.graphics.drawable.AnimatedVectorDrawable").getName())) {
                    compat = new VivoCompatWrapper(context, resId);
                }
            } catch (Exception e1) {
                com.torviria.core.utils.WidgetLog.errorGlobal("CustomAnimatable2Compat createCustomAnimatable2Compat error:" + e1);
            }
        }
        return compat;
    }

    public VivoCompatWrapper(Context context, int resourceId) {
        // Loads and mutates the drawable during construction, so each wrapper owns its own
        // drawable state.
        wrapped = loadAnimatedDrawable(context, resourceId);
    }

    public VivoCompatWrapper() {
    }


    public Drawable getMutatedDrawable() {
        return (AnimatedVectorDrawable) ((Drawable) wrapped).mutate();
    }

    public Drawable loadAnimatedDrawable(Context context, int resId) {
        final ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, 0);
        AnimatedVectorDrawable avd = (AnimatedVectorDrawable) context.getResources().getDrawable(resId, themeWrapper.getTheme());
        // mutate separates this drawable's state from other drawables loaded from the same
        // resource, so starting it does not affect them. A resource that is not an animated vector
        // throws ClassCastException at the cast above.
        return (AnimatedVectorDrawable) avd.mutate();
    }

    public void setAnimatable(Drawable drawable) {
    }


    public void setAnimationCallback(Drawable drawable) {
        com.torviria.core.utils.WidgetLog.d("CustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
        // Only animated vectors get a callback and are started; any other drawable is only logged.
        if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) drawable;
            // Swaps in a fresh callback before starting the animation, so any earlier callbacks
            // are cleared and only one remains registered.
            avd.clearAnimationCallbacks();
            avd.registerAnimationCallback(new VectorAnimationCallback());
            avd.start();
        }
    }


    public void notifyMessage(int what, String des) {
    }

    /**
     * 通过反射读取ScanSettings的getDuplicatedFilter，失败时返回false
     *
     * @return
     */
    public boolean hasDuplicateFilter() {
        boolean duplicatedFilter;
        try {
            ScanSettings settings = (ScanSettings) this.wrapped;
            String className = settings.getClass().getName();
            Method method;
            try {
                // Looks the method up by name on the runtime class. A missing method is rethrown,
                // and like a failed cast or a null result it ends in the outer catch, which
                // returns false.
                method = Class.forName(className).getMethod("getDuplicatedFilter", (Class<?>[]) null);
                method.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException(e);
            }
            duplicatedFilter = (Boolean) method.invoke(settings, (Object[]) null);
        } catch (Exception e) {
            VLog.e("walkietalkiesdk_VivoScanSettingsWrapper", "getDuplicatedFilter failed=" + e.getMessage());
            duplicatedFilter = false;
        }
        return duplicatedFilter;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The buffer is filled only when debug logging is on, so otherwise the early-return log
        // below prints it empty.
        StringBuffer sb = new StringBuffer();

        if (com.torviria.core.utils.WidgetLog.debugOn) {
            sb.append("v  = " + LayoutUtils.toStringWithIdentity(view) + ";");
            sb.append("getFitsSystemWindows  = " + ((VAppBarLayout) wrapped).getFitsSystemWindows() + ";");
        }

        VAppBarLayout vAppBarLayout = (VAppBarLayout) wrapped;
        // When the bar does not fit system windows, its stored status-bar rect N is emptied and
        // the insets pass through unchanged.
        if (!vAppBarLayout.getFitsSystemWindows()) {
            ((VAppBarLayout) wrapped).N.setEmpty();
            com.torviria.core.utils.WidgetLog.logDebug("VAppBarLayout", "[s0]mWindowStatusInsetRect: sb = " + sb);
            return insets;
        }
        // 取系统状态栏部分的Insets
        Insets2 statusBars = insets.a.f(1);
        // Copies the current status-bar insets into a Rect so they can be compared with N.
        Rect curStatusbarRect = new Rect(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
        // 将状态栏的顶部inset置为0
        WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
        // Type 1 selects the status-bar insets; the returned insets keep their left, right and
        // bottom values with the top set to 0.
        builder.g(1, Insets2.of(statusBars.left, 0, statusBars.right, statusBars.bottom));
        WindowInsetsCompat windowInsetsCompat = builder.b();
        if (com.torviria.core.utils.WidgetLog.debugOn) {
            sb.append("equal  = " + ((VAppBarLayout) wrapped).N.equals(curStatusbarRect) + ";");
            sb.append("curStatusbarRect  = " + curStatusbarRect + ";");
            sb.append("mWindowStatusInsetRect  = " + ((VAppBarLayout) wrapped).N + ";");
            com.torviria.core.utils.WidgetLog.logDebug("VAppBarLayout", "[s1]onApplyWindowInsets: sb = " + sb);
        }
        // Only a changed rect causes work: N is updated, drawing is enabled only when W is set and
        // the top status-bar inset is positive, and a layout is requested. Repeated identical
        // insets skip the relayout.
        if (!((VAppBarLayout) wrapped).N.equals(curStatusbarRect)) {
            ((VAppBarLayout) wrapped).N.set(curStatusbarRect.left, curStatusbarRect.top, curStatusbarRect.right, curStatusbarRect.bottom);
            ((VAppBarLayout) wrapped).setWillNotDraw(!(((VAppBarLayout) wrapped).W != null && ((VAppBarLayout) wrapped).getStatusBarInsetTop() > 0));
            ((VAppBarLayout) wrapped).requestLayout();
        }
        return windowInsetsCompat;
    }

    @Override
    public String getOaid() {
        return null;
    }

    @Override
    public String getVaid() {
        IdentifierContext identifierContext = (IdentifierContext) wrapped;
        // Reads the identifier through e_2.e with the context's appContext, which must be an
        // Application; the other identifier getters return null.
        return com.vivo.libbase.utils.e_2.e((Application) identifierContext.appContext);
    }

    @Override
    public String getAaid() {
        return null;
    }

    @Override
    public String getDid() {
        return null;
    }

    @Override
    public String getSN() {
        return null;
    }

    @Override
    public String getAsid() {
        return null;
    }

    @Override
    public String getEmmcid() {
        return null;
    }

    @Override
    public String getGuid() {
        return null;
    }

    @Override
    public String getGaid() {
        return null;
    }

    @Override
    public void prepareAdapter() {
        BaseAdapter adapter = (BaseAdapter) ((VFastListView) (this.wrapped)).getAdapter();
    }

    @Override
    public ViewGroupOverlay getOverlay2() {
        return ((VFastListView) wrapped).getOverlay();
    }

    @Override
    public int getItemCount() {
        final VFastListView rv = ((VFastListView) wrapped);
        // The adapter count of the list, or 0 when wrapped is null.
        return rv != null ? rv.getCount() : 0;
    }

    @Override
    public int getVerticalOffset() {
        final VFastListView rv = ((VFastListView) wrapped);
        return rv.getVerticalScrollOffset();
    }

    @Override
    public int getVerticalExtent() {
        return ((VFastListView) wrapped).getVerticalScrollExtent();
    }

    @Override
    public int getVerticalRange() {
        return ((VFastListView) wrapped).getVerticalScrollRange();
    }

    @Override
    public void postScroll(int diff) {
        final VFastListView rv = (VFastListView) wrapped;
        // A zero diff skips both the scroll and the redraw; otherwise the list scrolls by diff
        // pixels and is invalidated.
        if (diff != 0) {
            rv.scrollListBy(diff);
            rv.invalidate();
        }
    }

    @Override
    public int getHorizontalOffset() {
        final VFastListView rv = ((VFastListView) wrapped);
        return rv.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalExtent() {
        return ((VFastListView) wrapped).getHorizontalScrollOExtent();
    }

    @Override
    public int getHorizontalRange() {
        return ((VFastListView) wrapped).getHorizontalScrollRange();
    }

    @Override
    public void addScrollListener(DeferredAction listener) {
        //nothing
    }

    // 根据拖动位置换算出列表需要选中的位置
    @Override
    public void scrollVerticalBy(int diff) {
        final VFastListView rv = ((VFastListView) wrapped);
        // Removes the track's top padding so that diff is measured from the top of the track.
        diff = diff - rv.a.trackPaddingTop;
        int position, trackHeightSize = 0;
        // On ROM 15 and newer or on large screens, the height comes from the secondary thumb when
        // it is shown, but the primary thumb's height replaces it whenever showThumb is set. On
        // older ROMs it is the primary thumb's height, if that thumb exists.
        if ((DisplayUtils.getRomVersion(rv.getContext()) >= 15.0f || DisplayUtils.isLargeScreen(rv.getContext()))) {
            if (rv.a.showSecondaryThumb && rv.a.secondaryThumbView != null) {
                trackHeightSize = rv.a.secondaryThumbView.getHeight();
            }
            if (rv.a.showThumb) {
                trackHeightSize = rv.a.thumbView != null ? rv.a.thumbView.getHeight() : 0;
            }
        } else {
            if (rv.a.thumbView != null) {
                trackHeightSize = rv.a.thumbView.getHeight();
            }
        }

        // Maps the drag position to a list position. With rv.d, the track spans the items that can
        // be at the top: count 100, visible span 10, track 900px and diff 450 give round(450 * 90
        // / 900) = 45. Otherwise the track spans all items: 450 / 900 = 0.5, times 99 gives 49.
        if (rv.d) {
            float proportion = (diff * 1.0f) * (rv.getCount() - (rv.getLastVisiblePosition() - rv.getFirstVisiblePosition()));
            position = Math.round(proportion /
                    (rv.getHeight() - trackHeightSize - rv.a.trackPaddingTop - rv.a.trackPaddingBottom));
        } else {
            float proportion = (diff * 1.0f) / (rv.getHeight() - trackHeightSize - rv.a.trackPaddingTop - rv.a.trackPaddingBottom);
            position = (int) (proportion * (rv.getCount() - 1));
        }
        // A drag at or above the top of the track always selects position 0.
        if (diff <= 0) {
            position = 0;
        }
        // rv.e holds the position this method last selected, so dragging within the same position
        // does not call setSelection again.
        if (rv.e != position) {
            rv.setSelection(position);
            rv.e = position;
        }
    }

    public void preloadRange(int startPos, int endPos, boolean selected) {
        // Inclusive range. For each position whose state in u1.u.f differs from selected, u1.e(i)
        // is called if its child view is laid out and enabled; positions without a child view are
        // skipped.
        for (int i = startPos; i <= endPos; i++) {
            if (selected != ((SlipRecyclerView) wrapped).u1.u.f.get(i)) {
                View childView = ((SlipRecyclerView) wrapped).getLayoutManager().q(i);
                if (childView != null && childView.isEnabled()) {
                    ((SlipRecyclerView) wrapped).u1.e(i);
                }
            }
        }
    }

    @Override
    public void addTouchListener(TypedDelegate listener) {
        //nothing
    }

    @Override
    public void applyDrawable(Drawable drawable) {
        SearchViewImpl searchViewImpl = (SearchViewImpl) wrapped;
        // Only stores the drawable in the search view's clearDrawable field; nothing is redrawn
        // here.
        searchViewImpl.clearDrawable = drawable;
    }

    @Override
    public void onReset() {
        //nothing
    }

    @Override
    public kotlin.reflect.jvm.internal.impl.load.kotlin.m m(ClassId classId, NameSegment name) {
        return null;
    }

    @Override
    public void n(NameSegment name, ClassId enumClassId, NameSegment enumEntryName) {
        //nothing
    }

    @Override
    public kotlin.reflect.jvm.internal.impl.load.kotlin.n_2 o(NameSegment name) {
        // Only the d1 and d2 array entries get a visitor, with indexes 0 and 1; every other name
        // returns null.
        String userData = name.asString();
        if ("d1".equals(userData)) {
            return new ArrayValueVisitor(this, 0);
        } else if ("d2".equals(userData)) {
            return new ArrayValueVisitor(this, 1);
        } else {
            return null;
        }
    }

    @Override
    public void p(NameSegment name, Object value) {
        // Fills HeaderValues from named annotation values; a value of the wrong type for its name
        // is ignored, and the field keeps its previous value.
        HeaderValues holder = (HeaderValues) wrapped;
        String userData = name.asString();
        if ("k".equals(userData)) {
            if (value instanceof Integer) {
                // A kind number with no entry in the map becomes UNKNOWN rather than null.
                KotlinClassHeader.Kind number = (KotlinClassHeader.Kind) KotlinClassHeader.Kind.a.get((Integer) value);
                holder.kind = number == null ? KotlinClassHeader.Kind.UNKNOWN : number;
            }
        } else if ("mv".equals(userData)) {
            if (value instanceof int[]) {
                holder.metadataVersion = (int[]) value;
            }
        } else if ("xs".equals(userData)) {
            if (value instanceof String) {
                String doubleColonSeparatedIds = (String) value;
                // An empty string leaves extraString unchanged.
                if (!doubleColonSeparatedIds.isEmpty()) {
                    holder.extraString = doubleColonSeparatedIds;
                }
            }
        } else if ("pn".equals(userData)) {
            if (value instanceof String) {
                String packageName = (String) value;
                if (!packageName.isEmpty()) {
                    holder.getClass();
                }
            }
        } else if ("xi".equals(userData)) {
            if (value instanceof Integer) {
                holder.extraInt = (Integer) value;
            }
        }
    }

    @Override
    public void q(NameSegment name, kotlin.reflect.jvm.internal.impl.resolve.constants.f_2 enumValue) {
        //nothing
    }
}

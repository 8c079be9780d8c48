/*
 * Adapts one wrapped object to several callback interfaces. Each method casts target to the type
 * it needs, so an instance is usable only through the methods that match the object it was built
 * with; any other method throws ClassCastException. Upload responses become UploadCallback
 * results, a loaded typeface goes to a CollapsingTextHelper, and scroll queries and scrolling go
 * to a VCustomScrollView. The last two methods compute and apply drag positions for a
 * VBottomSheetBehavior.
 */
package shape.core;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroupOverlay;
import android.view.accessibility.AccessibilityNodeInfo;

import app.appbar.CollapsingTextHelper;
import app.dispatch2.TypedDelegate;
import app.fastscroll.DeferredAction;
import app.fastscroll.ScrollAccessor;
import app.http.RequestCallback;
import app.ui.text.LayoutUtils;
import app.upload.UploadCallback;
import androidx.compose.ui.focus.o_2;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.vcoordinatorlayout.resources.c_2;
import com.vivo.vcodecommon.RuleUtil;

import org.json.JSONObject;

public final class ScrollDelegate implements ScrollAccessor, RequestCallback, c_2 {
    public final Object target;

    public ScrollDelegate(Object target) {
        this.target = target;
    }

    @Override // app.http.RequestCallback
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        UploadCallback uploadCallback = (UploadCallback) this.target;
        // A null response reports failure code -1.
        if (json == null) {
            uploadCallback.onFailure(-1);
            return;
        }
        // optString returns an empty string when "data" is missing. Only values that
        // RuleUtil.isLegalFileUri accepts reach onSuccess, and everything else reports code 1.
        String data = json.optString("data");
        if (RuleUtil.isLegalFileUri(data)) {
            uploadCallback.onSuccess(data);
        } else {
            uploadCallback.onFailure(1);
        }
    }

    /**
     * Only the code is forwarded; the message is dropped.
     */
    @Override // app.http.RequestCallback
    public void onError(int code, String message) {
        ((UploadCallback) this.target).onFailure(code);
    }

    @Override // com.torviria.widget.vcoordinatorlayout.resources.c_2
    public void a(Typeface typeface) {
        CollapsingTextHelper collapsingTextHelper = (CollapsingTextHelper) this.target;
        o_2 fontCallback = collapsingTextHelper.L;
        if (fontCallback != null) {
            fontCallback.b = true;
        }
        // j(false) runs only when E differs from the new typeface, so delivering the same typeface
        // again changes nothing beyond flag b.
        if (collapsingTextHelper.E != typeface) {
            collapsingTextHelper.E = typeface;
            collapsingTextHelper.j(false);
        }
    }

    /**
     * Wraps a non-hierarchical CollectionInfo as the target; for example, (3, 1, mode) describes
     * three rows in one column.
     */
    public static ScrollDelegate obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        return new ScrollDelegate(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    @Override // app.fastscroll.ScrollAccessor
    public int getItemCount() {
        // Returns -1 on every call instead of an item count.
        return -1;
    }

    @Override // app.fastscroll.ScrollAccessor
    public void postScroll(int value) {
        View view = (VCustomScrollView) this.target;
        // The runnable is queued on the view, so the scroll work happens later, not during this
        // call.
        view.post(new androidx.viewpager2.widget.o_2(value, view, 13));
    }

    @Override // app.fastscroll.ScrollAccessor
    public void prepareAdapter() {
    }

    @Override // app.fastscroll.ScrollAccessor
    public void addScrollListener(DeferredAction deferredAction) {
    }

    @Override // app.fastscroll.ScrollAccessor
    public void addTouchListener(TypedDelegate typedDelegate) {
    }

    @Override // app.fastscroll.ScrollAccessor
    public int getVerticalRange() {
        return ((VCustomScrollView) this.target).getVerticalScrollRange();
    }

    @Override // app.fastscroll.ScrollAccessor
    public int getVerticalOffset() {
        return ((VCustomScrollView) this.target).getVerticalScrollOffset();
    }

    @Override // app.fastscroll.ScrollAccessor
    public int getVerticalExtent() {
        return ((VCustomScrollView) this.target).getVerticalScrollExtent();
    }

    @Override // app.fastscroll.ScrollAccessor
    public ViewGroupOverlay getOverlay2() {
        return ((VCustomScrollView) this.target).getOverlay();
    }

    @Override // app.fastscroll.ScrollAccessor
    public void scrollVerticalBy(int dy) {
        ((VCustomScrollView) this.target).scrollBy(0, dy);
    }

    @Override // app.fastscroll.ScrollAccessor
    public int getHorizontalRange() {
        return ((VCustomScrollView) this.target).getHorizontalScrollRange();
    }

    @Override // app.fastscroll.ScrollAccessor
    public int getHorizontalOffset() {
        return ((VCustomScrollView) this.target).getHorizontalScrollOffset();
    }

    @Override // app.fastscroll.ScrollAccessor
    public int getHorizontalExtent() {
        return ((VCustomScrollView) this.target).getHorizontalScrollOExtent();
    }

    // 限制拖动后的位置，越过边界时按距离施加阻尼
    public int computeSettleOffset(View child, int fling, int yVelocity) {
        // Three cases by position. At or above I(), the result is damped by a divisor that grows
        // with the distance between fling and I(); the +5 keeps that divisor at least 5, so it is
        // never zero. Example: I()=100, fling 60 and yVelocity 20 give divisor 15 and value 20/15
        // + 40 = 41, which clamp raises to 100 when c0 is false.
        VBottomSheetBehavior vBottomSheetBehavior = (VBottomSheetBehavior) this.target;
        int topPosition = child.getTop();
        if (topPosition <= vBottomSheetBehavior.I()) {
            int deltaSpeed = Math.abs(vBottomSheetBehavior.I() - fling) / 4 + 5;
            return LayoutUtils.clamp(yVelocity / deltaSpeed + (fling - yVelocity),
                    vBottomSheetBehavior.I() - (vBottomSheetBehavior.c0 ? 35 : 0),
                    vBottomSheetBehavior.o ? vBottomSheetBehavior.B : vBottomSheetBehavior.n);
        } else if (!vBottomSheetBehavior.o) {
            if (child.getTop() >= vBottomSheetBehavior.n) {
                int top = child.getTop() - vBottomSheetBehavior.n;
                float velocityTime = 0.0F;
                if (top == 0) {
                    velocityTime = yVelocity * 0.3F;
                } else if (Math.abs((float) top) < 350) {
                    velocityTime = (1.0F - Math.abs((float) top) / 350) * yVelocity * 0.3F;
                }
                return LayoutUtils.clamp(fling - yVelocity + (int) velocityTime,
                        vBottomSheetBehavior.I() - (vBottomSheetBehavior.c0 ? 350 : 0),
                        vBottomSheetBehavior.n + 350);
            }
            return LayoutUtils.clamp(fling, vBottomSheetBehavior.I() - (vBottomSheetBehavior.c0 ? 35 : 0),
                    vBottomSheetBehavior.n + 35);
        } else {
            return LayoutUtils.clamp(fling, vBottomSheetBehavior.I() - (vBottomSheetBehavior.c0 ? 35 : 0),
                    vBottomSheetBehavior.B);
        }
    }

    // 分发滑动位置，并按位置更新子视图的布局或裁剪
    public void settleToState(int state, View child) {
        VBottomSheetBehavior vBottomSheetBehavior = (VBottomSheetBehavior) this.target;
        // E receives every position first.
        vBottomSheetBehavior.E(state);
        // Positions below I() never reach D as given. D receives I() instead, or, when T is false,
        // the child keeps its left, top and right edges and gets B as its bottom edge.
        if (state < vBottomSheetBehavior.I()) {
            if (vBottomSheetBehavior.T) {
                vBottomSheetBehavior.D(vBottomSheetBehavior.I(), child);
            } else {
                child.layout(child.getLeft(), child.getTop(), child.getRight(), vBottomSheetBehavior.B);
            }
        } else if (!vBottomSheetBehavior.f0) {
            vBottomSheetBehavior.D(state, child);
        }
    }
}

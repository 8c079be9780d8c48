/*
 * Wraps another view as a refresh header and forwards each refresh callback to it when that view
 * itself implements RefreshHeader. The constructor taking a view sets innerView and delegate, and
 * every forwarding method first checks that delegate is neither null nor this component. When a
 * header wraps a footer, or a footer wraps a header, the wrapped view is flipped vertically for a
 * full-layout spinner style, and onStateChanged shifts states to the wrapped side. getSpinnerStyle
 * resolves a style from the cache, then the delegate, then the inner view's layout params and
 * height, and finally NONE. The inflation constructor leaves both fields null, so forwarding is
 * skipped and getView returns the component itself.
 */
package com.torviria.widget.smartrefresh.simple;

import ui.edittext.style.StrokeVariant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import refresh.header.ClassicsFooter;
import refresh.header.ClassicsHeader;
import refresh.header.RefreshHeader;
import refresh.header.RefreshKernel;

import kernel.RefreshState2;

public abstract class SimpleComponent extends RelativeLayout implements RefreshHeader {

    /**
     * The wrapped view when it implements RefreshHeader, otherwise null.
     */
    public RefreshHeader delegate;
    public View innerView;
    /**
     * Written only on the layout-params, height and NONE paths of getSpinnerStyle, so a style read
     * from the delegate is never cached.
     */
    public StrokeVariant spinnerStyleCache;

    /**
     * No attribute set is passed, so the wrapper's own styling comes only from code and the
     * wrapped view's context.
     */
    public SimpleComponent(View wrapped) {
        super(wrapped.getContext(), null, 0);
        this.innerView = wrapped;
        this.delegate = wrapped instanceof RefreshHeader ? (RefreshHeader) wrapped : null;

        // a wrapped component of the other side that fills the layout is drawn upside down
        if (this instanceof ClassicsHeader && delegate instanceof ClassicsFooter && delegate.getSpinnerStyle() == StrokeVariant.VARIANT_FOUR) {
            // A Y scale of -1 mirrors the wrapped view about its pivot, so its content points the
            // way this side of the layout expects.
            delegate.getView().setScaleY(-1f);
        } else if (this instanceof ClassicsFooter && delegate instanceof ClassicsHeader && delegate.getSpinnerStyle() == StrokeVariant.VARIANT_FOUR) {
            delegate.getView().setScaleY(-1f);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (delegate != null && delegate != this) {
            return delegate.setNoMoreData(noMoreData);
        }
        // Without a delegate the no-more-data flag is not taken, which is reported as false.
        return false;
    }

    @Override
    public int onFinish(RefreshKernel kernel, boolean success, boolean isLastUpdate) {
        if (delegate != null && delegate != this) {
            return delegate.onFinish(kernel, success, isLastUpdate);
        }
        // With nothing to forward to, the result is 0.
        return 0;
    }

    public void setEnableVibrate(boolean enableVibrate) {

    }

    @Override
    public void onStartAnimator(VSmartRefreshLayout layout, int headerHeight, int maxDragHeight) {
        if (delegate != null && delegate != this) {
            delegate.onStartAnimator(layout, headerHeight, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(VSmartRefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (delegate != null && delegate != this) {
            // move the states over to the side of the wrapped component
            if (this instanceof ClassicsHeader && delegate instanceof ClassicsFooter) {
                // A non-two-level header state becomes the state one ordinal later. This relies
                // on RefreshState listing each such footer state directly after its header
                // counterpart. Two-level states pass through unchanged.
                if (oldState.isHeader && oldState.isHeader && !oldState.isTwoLevel) {
                    oldState = RefreshState.values()[oldState.ordinal() + 1];
                }
                if (newState.isHeader && newState.isHeader && !newState.isTwoLevel) {
                    newState = RefreshState.values()[newState.ordinal() + 1];
                }
            } else if (this instanceof ClassicsFooter && delegate instanceof ClassicsHeader) {
                // This is the mirror of the case above: a non-two-level footer state becomes the
                // state one ordinal earlier, so the wrapped header sees header states.
                if (oldState.isFooter && oldState.isFooter && !oldState.isTwoLevel) {
                    oldState = RefreshState.values()[oldState.ordinal() - 1];
                }
                if (newState.isFooter && newState.isFooter && !newState.isTwoLevel) {
                    newState = RefreshState.values()[newState.ordinal() - 1];
                }
            }
            // States arrive shifted only in the two cross-side cases above; in every other
            // combination they pass through as received.
            delegate.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        if (delegate != null && delegate != this) {
            delegate.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
        }
    }

    @Override
    public void onReleased(RefreshKernel kernel, int headerHeight, int extendHeight) {
        if (delegate != null && delegate != this) {
            delegate.onReleased(kernel, headerHeight, extendHeight);
        }
    }

    @Override
    public StrokeVariant getSpinnerStyle() {
        // Once cached, later calls return it even if the inner view's layout params change.
        if (spinnerStyleCache != null) {
            return spinnerStyleCache;
        }
        // The delegate is asked on each call and its answer is not stored.
        if (delegate != null && delegate != this) {
            return delegate.getSpinnerStyle();
        }
        if (innerView != null) {
            ViewGroup.LayoutParams lp = innerView.getLayoutParams();
            if (lp instanceof VSmartRefreshLayout.LayoutParams) {
                // A null spinnerStyle in the params falls through to the height check.
                spinnerStyleCache = ((VSmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                if (spinnerStyleCache != null) {
                    return spinnerStyleCache;
                }
            }
            // a zero or match-parent height takes the first style that has a stroke
            if (lp != null && (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == 0)) {
                // Takes the first of the first five entries whose hasStroke is true and caches it.
                StrokeVariant[] allStyles = StrokeVariant.VALUES;
                StrokeVariant value = null;
                for (int i = 0; i < 5; i++) {
                    StrokeVariant style = allStyles[i];
                    if (style.hasStroke) {
                        value = spinnerStyleCache = style;
                        break;
                    }
                }
                if (value != null) {
                    return value;
                }
            }
        }
        // Caching NONE means the lookup above is not repeated on later calls.
        return spinnerStyleCache = StrokeVariant.NONE;
    }

    @Override
    public View getView() {
        // The inflation constructor leaves innerView null, so the component is its own view.
        return innerView == null ? this : innerView;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (delegate != null && delegate != this) {
            delegate.setPrimaryColors(colors);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // RelativeLayout keeps identity equality, so beyond that a wrapper counts as equal to the
        // header it wraps, since both expose the same view.
        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof RefreshHeader) {
            return getView() == ((RefreshHeader) obj).getView();
        }
        return false;
    }

    /**
     * Used for inflation; delegate and innerView stay null.
     */
    public SimpleComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextPulling(String text) {
    }

    public void setTextLoading(String text) {
    }

    public void setTextRelease(String text) {
    }

    public void setTextFinish(String text) {
    }

    public void setTextFailed(String text) {
    }

    public void setTextRefreshing(String text) {
    }

    public void setNoMoreDataText(String text) {
    }

    @Override
    public void setClassicsStyle(int style) {
    }

    @Override
    public void onInitialized(RefreshState2 kernel, int headerHeight, int maxDragHeight) {
        if (delegate != null && delegate != this) {
            delegate.onInitialized(kernel, headerHeight, maxDragHeight);
        } else if (innerView != null) {
            ViewGroup.LayoutParams lp = innerView.getLayoutParams();
            if (lp instanceof VSmartRefreshLayout.LayoutParams) {
                kernel.requestDrawBackground(this, ((VSmartRefreshLayout.LayoutParams) lp).backgroundColor);
            }
        }
    }

    /**
     * The same test every forwarding method uses before calling the delegate.
     */
    public final boolean hasChainedDelegate() {
        return delegate != null && delegate != this;
    }

    /**
     * Walks down the chain of wrapped components, casting each delegate to SimpleComponent, until
     * one has no delegate of its own.
     */
    public final void propagateOffset(float percent, int headerHeight, int maxDragHeight) {
        if (delegate != null && delegate != this) {
            ((SimpleComponent) delegate).propagateOffset(percent, headerHeight, maxDragHeight);
        }
    }
}

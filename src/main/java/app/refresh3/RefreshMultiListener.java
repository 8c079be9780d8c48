/*
 * Relays a pull-to-refresh layout's header and footer movement into nested-scroll and fast-scroll
 * updates for a target view. The layout calls onHeaderMoving and onFooterMoving with the current
 * offset, and each stores it in lastOffset. Then, only while enabled is true, each gathers blur
 * paddings and anchor views from mergeScrollListener and passes them with the offset to
 * scrollHandler.calculateNestedScroll. It then sets the target's fast-scroll progress. The public
 * fields are shared state that must be assigned before the callbacks fire; onStateChanged only
 * logs.
 */
package app.refresh3;

import android.view.View;

import app.melrivik.MelriVikScrollListener;
import app.refresh.RefreshStateListener;
import app.ui.text.LayoutUtils;
import com.torviria.widget.commonlayout.CommonLayoutUtils;
import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll;
import app.collapse.DebugConfig;
import zalrinix.ActionHandler;
import zalrinix.RefreshHelper;

public final class RefreshMultiListener implements RefreshStateListener {
	/**
	 * Gates every scroll update. When false, the callbacks still record lastOffset and log, but
	 * they touch no views.
	 */
	public boolean enabled;
	/**
	 * Last offset seen from either callback, stored before the enabled check as the raw header or
	 * footer offset; the footer's offset is not negated here.
	 */
	public float lastOffset;
	public View targetView;
	public View headerView;
	public View footerView;
	public MelriVikScrollListener mergeScrollListener;
	public AppBarOverscroll coordinatorResources;
	public VSmartRefreshLayout refreshLayout;
	public RefreshHelper scrollHandler;
	public ActionHandler scrollCallback;

	public RefreshMultiListener() {
	}

	@Override
	public void onStateChanged(VSmartRefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
		// The debug block reads the refreshLayout field, not the parameter, so that field must be
		// set even for logging.
		if (DebugConfig.DEBUG) {
			StringBuffer sb = new StringBuffer();
			sb.append("enable  = " + this.enabled + ";");
			sb.append("oldState  = " + oldState + ";");
			sb.append("newState  = " + newState + ";");
			sb.append("getState  = " + this.refreshLayout.getState() + ";");
			WidgetLog.debug("VSamrtRefreshMultiListener", "onStateChanged: sb = " + sb);
		}

	}

	public void onFooterMoving(boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
		this.lastOffset = (float) offset;
		if (DebugConfig.DEBUG) {
			StringBuffer sb = new StringBuffer();
			sb.append("enable  = " + this.enabled + ";");
			sb.append("getState  = " + this.refreshLayout.getState() + ";");
			sb.append("isDragging  = " + isDragging + ";");
			sb.append("percent  = " + percent + ";");
			sb.append("offset  = " + offset + ";");
			sb.append("footerHeight  = " + footerHeight + ";");
			sb.append("maxDragHeight  = " + maxDragHeight + ";");
			WidgetLog.debug("VSamrtRefreshMultiListener", "onFooterMoving: sb = " + sb);
		}

		if (this.enabled) {
			// Footer movement is skipped while the layout reports RefreshFinish. When it runs, the
			// offset is negated: a footer offset of 120 reaches calculateNestedScroll and
			// setFastScrollProgress as -120, while a header offset of 120 stays 120.
			if (this.refreshLayout.getState() != RefreshState.RefreshFinish) {
				// mergeScrollListener, scrollHandler and targetView are dereferenced without null
				// checks, so they must be assigned whenever enabled is true.
				int a = MelriVikScrollListener.getBlurTopPadding(this.mergeScrollListener.coordinator);
				int b = this.mergeScrollListener.getBottomBlurPadding();
				View c = this.mergeScrollListener.getTopAnchorView();
				View d = this.mergeScrollListener.getBottomAnchorView();
				this.scrollHandler.calculateNestedScroll(this.targetView, a, b, c, d, (float) (-offset), this.scrollCallback);
				CommonLayoutUtils.setFastScrollProgress(this.targetView, (float) (-offset));
			}

		}
	}

	public void onHeaderMoving(boolean bottomFlag, float percent, int mOffset, int mHeaderHeight, int boundsHeight) {
		this.lastOffset = (float) mOffset;
		if (DebugConfig.DEBUG) {
			StringBuffer sb = new StringBuffer();
			sb.append("enable  = " + this.enabled + ";");
			sb.append("getState  = " + this.refreshLayout.getState() + ";");
			sb.append("isDragging  = " + bottomFlag + ";");
			sb.append("percent  = " + percent + ";");
			sb.append("offset  = " + mOffset + ";");
			sb.append("headerHeight  = " + mHeaderHeight + ";");
			sb.append("maxDragHeight  = " + boundsHeight + ";");
			WidgetLog.debug("VSamrtRefreshMultiListener", "onHeaderMoving: sb = " + sb);
		}

		if (this.enabled) {
			// coordinatorResources is optional and gets the raw header offset before the state
			// check, so it is updated even when the scroll work below is skipped.
			if (this.coordinatorResources != null) {
				this.coordinatorResources.updateHeaderOffset(mOffset);
			}

			// Header movement is skipped while the layout reports LoadFinish.
			if (this.refreshLayout.getState() != RefreshState.LoadFinish) {
				int a = MelriVikScrollListener.getBlurTopPadding(this.mergeScrollListener.coordinator);
				int b = this.mergeScrollListener.getBottomBlurPadding();
				View c = this.mergeScrollListener.getTopAnchorView();
				View d = this.mergeScrollListener.getBottomAnchorView();
				this.scrollHandler.calculateNestedScroll(this.targetView, a, b, c, d, (float) mOffset, this.scrollCallback);
				CommonLayoutUtils.setFastScrollProgress(this.targetView, (float) mOffset);
			}

		}
	}
}

/*
 * One-shot attach listener: on the first attach it unregisters itself from the refresh layout and
 * asks for window insets to be dispatched again to the attached view.
 */
package com.vivo.walkietalkie.biz_chat.fragment;

import androidx.core.view.ViewCompat;

import android.view.View;


import com.vivo.walkietalkie.biz_common.ui.CustomRefreshLayout;

import java.util.WeakHashMap;

public final class RefreshAttachListener implements View.OnAttachStateChangeListener {
	public final CustomRefreshLayout refreshLayout;

	public RefreshAttachListener(CustomRefreshLayout customRefreshLayout) {
		this.refreshLayout = customRefreshLayout;
	}

	@Override
	public final void onViewAttachedToWindow(View view) {
		CustomRefreshLayout customRefreshLayout = this.refreshLayout;
		// Removing itself first makes the work run once per registration; detach events are
		// ignored.
		customRefreshLayout.removeOnAttachStateChangeListener(this);
		ViewCompat.requestApplyInsets(view);
	}

	@Override
	public final void onViewDetachedFromWindow(View view) {
	}
}

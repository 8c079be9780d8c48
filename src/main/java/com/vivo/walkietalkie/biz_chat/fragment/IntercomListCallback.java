/*
 * Relays guide-sheet events from the shared UI listeners to an IntercomListFragment. Opening and
 * closing only toggle the guide's visibility, and hiding also closes the guide first. The show
 * event turns the intercom switch on through the fragment's view model and then queues a click
 * report on the background pool.
 */
package com.vivo.walkietalkie.biz_chat.fragment;

import app.eventreport.AppDataReportManager;
import app.eventreport.EventReportTaskA;
import threadpool.ThreadPoolManager;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailActionListener;
import com.vivo.walkietalkie.biz_common.ui.SheetVisibilityListener;

import java.util.HashMap;

public final class IntercomListCallback implements HelpDetailActionListener, SheetVisibilityListener {
	public final IntercomListFragment listFragment;

	public IntercomListCallback(IntercomListFragment intercomListFragment) {
		this.listFragment = intercomListFragment;
	}

	@Override
	public void onOpen() {
		this.listFragment.updateGuideVisible(true);
	}

	@Override
	public void onClose() {
		this.listFragment.updateGuideVisible(false);
	}

	@Override
	public void onShow() {
		LogUtils.debug("IntercomListFragment", "guide click");
		IntercomListFragment intercomListFragment = this.listFragment;
		// The switch is turned on first; everything after it only builds and queues the report,
		// which runs on another thread and so cannot delay this callback.
		intercomListFragment.getViewModel().switchIntercom(true);
		AppDataReportManager appDataReportManager = AppDataReportManager.getInstance(intercomListFragment.getContext());
		LogUtils.debug("AppDataReportManager", "reportSwitchIntercom...");
		long currentTimeMillis = System.currentTimeMillis();
		HashMap map = androidx.preference.CommonCalls.paramsOf("click", "1");
		// The report runs on the background pool with the click time taken on the calling thread;
		// 6 is passed through to the report task unchanged.
		ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(appDataReportManager, currentTimeMillis, map, 6));
	}

	@Override
	public void onHide() {
		IntercomListFragment intercomListFragment = this.listFragment;
		// onHide closes the guide before hiding it, while onClose skips closeGuide and only
		// updates visibility.
		intercomListFragment.closeGuide();
		intercomListFragment.updateGuideVisible(false);
	}
}

/*
 * One click listener serves several controls of the SOS screen, with action choosing the effect: 0
 * scrolls to the top, 1 closes the screen and reports, 2 starts sending, and any other value saves
 * the selected items.
 */
package com.vivo.walkietalkie.biz_find.activity

import android.view.View
import app.body.list.BodyItemAdapter
import model.ContactEntry
import click.ClickUtils
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import app.eventreport.AppDataReportManager
import threadpool.ThreadPoolManager

class SendSOSClickListener(val activity: SendSOSActivityKt, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = activity
        when (action) {
            0 -> {
                // Action 0 and the default action require a non-null binding; only action 2 checks
                // for null.
                val binding = activity.binding!!
                binding.scrollView.smoothScrollTo(0, 0)
            }

            1 -> {
                activity.finish()
                AppDataReportManager.getInstance(activity).reportEditSos("2")
            }

            2 -> {
                // Clicks within 1000 ms of the last one are ignored. The 400 ms delay shows the
                // progress view before SosTaskRunnable action 0 starts the location request.
                if (ClickUtils.isNotFastClick(1000L)) {
                    val binding = activity.binding
                    if (binding != null) {
                        binding.progressLayout.visibility = View.VISIBLE
                        binding.sendButton.visibility = View.GONE
                        binding.sendLayout.postDelayed(SosTaskRunnable(activity, 0), 400L)
                    }
                }
            }

            else -> {
                val binding = activity.binding!!
                val bodyAdapter = binding.recyclerView.adapter as? BodyItemAdapter
                // Selected items are joined with '、'. If the adapter is missing or not a
                // BodyItemAdapter, the text is empty, and an empty text is passed on as null.
                val bodyStatus = bodyAdapter?.getSelectedItems()?.map { (it as ContactEntry).content }?.joinToString("、") ?: ""
                val message = if (bodyStatus.length != 0) bodyStatus else null
                val adapter = activity.bodyAdapter!!
                LogUtils.d(
                    activity.TAG,
                    "onSave:" + message + " bodyStatus:" + bodyStatus + " selectList:" + adapter.getSelectedItems().size
                )
                // Saving runs on the FG pool, where SosSaveRunnable blocks that worker until the
                // save is done.
                ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, SosSaveRunnable(activity, message))
                AppDataReportManager.getInstance(activity).reportEditSos("1")
            }
        }
    }
}

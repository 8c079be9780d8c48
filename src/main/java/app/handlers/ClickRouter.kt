package app.handlers

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.app.k_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.eventreport.AppDataReportManager
import app.offlinemap.ui.OfflineMapHolder
import threadpool.ThreadPoolManager
import com.google.android.material.datepicker.s_2
import com.google.android.material.textfield.c_2
import com.google.android.material.textfield.h
import com.google.android.material.textfield.q_2
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libmap.com.vivo.libmap.VivoMapActivity
import com.vivo.walkietalkie.ComplexSplashView
import com.vivo.walkietalkie.HomePage
import com.vivo.walkietalkie.biz_chat.fragment.IntercomListFragment
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet
import com.vivo.walkietalkie.biz_find.view.LocationTextView
import com.vivo.walkietalkie.biz_find.view.SheetTitleLocation
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestActivity
import com.vivo.walkietalkie.biz_setting.ui.WalkieTalkieAboutActivity
import com.vivo.walkietalkie.ui.WalkieTalkieNavigationView

/**
 * Class Description: 按类型分发的点击事件
 */
class ClickRouter(@JvmField val type: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                VivoMapActivity.showTaiwanTips(target as VivoMapActivity, view)
            }

            1 -> {
                val materialDatePicker = target as s_2
                // The confirm button's enabled state is set before the toggle is applied.
                materialDatePicker.T.isEnabled = materialDatePicker.p().I()
                materialDatePicker.R_2.toggle()
                // The input mode flips between 0 and 1. Any value other than 1 becomes 1.
                materialDatePicker.D =
                    if (materialDatePicker.D == 1) 0 else 1
                materialDatePicker.t(materialDatePicker.R_2)
                materialDatePicker.s()
            }

            2 -> {
                val materialDatePicker = target as c_2
                // If the edit text is null, the text is not cleared and q() is not called.
                materialDatePicker.i?.apply {
                    this.text?.clear()
                    materialDatePicker.q()
                }
            }

            3 -> {
                val materialDatePicker = target as h
                materialDatePicker.u()
            }

            4 -> {
                val materialDatePicker = target as q_2
                materialDatePicker.f?.apply {
                    // Changing the transformation method resets the cursor, so the old selection
                    // end is saved and restored. A negative value means there is no selection to
                    // restore.
                    val selectionStart = this.selectionEnd
                    if (this.transformationMethod is PasswordTransformationMethod) {
                        this.transformationMethod = null
                    } else {
                        this.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    if (selectionStart >= 0) {
                        this.setSelection(selectionStart)
                    }
                    materialDatePicker.q()
                }
            }

            5 -> {
                val activity = target as HomePage
                // The navigation bar is shown before the splash hide animation starts. This needs
                // the binding to be set, or the !! throws.
                AppDataReportManager.getInstance(activity.applicationContext)
                    .reportSplashExpo("5")
                (activity.binding!!.tabLayoutForMax as WalkieTalkieNavigationView).visibility = View.VISIBLE

                (activity.binding!!.splashView as ComplexSplashView).startHideAnim()
                val applicationContext = activity.applicationContext
                // The follow-up work runs on the background pool, passing only the application
                // context.
                ThreadPoolManager.getInstance().execute(
                    ThreadPoolType.BG,
                    k_2(
                        applicationContext,
                        5
                    )
                )
                activity.viewModel.agreePrivacy()
            }


            6 -> {
                val intercomListFragment = target as IntercomListFragment
                //展开标题栏，并将列表滚动回顶部
                (intercomListFragment.binding!!.listRoot as VCommonLayoutCoordinator).appBarLayout?.setExpanded(true)
                val layoutManager = (intercomListFragment.binding!!.locationView as VRecyclerView)
                    .layoutManager as? LinearLayoutManager
                // When there is no linear layout manager, the position counts as 0.
                val position = layoutManager?.N0() ?: 0
                // G0 is used near the top (position ≤ 1) and J0 otherwise.
                if (position <= 1) {
                    (intercomListFragment.binding!!.locationView as VRecyclerView).G0(0)
                } else {
                    (intercomListFragment.binding!!.locationView as VRecyclerView).J0(0)
                }
            }

            7 -> {
                val sheet = target as AllDeviceSheet
                (sheet.listBinding.secondaryView as VRecyclerView).O0(true)
            }

            8 -> {
                LocationTextView.invokeEntryAction(target as LocationTextView)
            }

            9 -> {
                SheetTitleLocation.onEntryClick(target as SheetTitleLocation)
            }

            10 -> {
                val holder = target as OfflineMapHolder
                (holder.binding.itemLayout as ConstraintLayout).performClick()
            }

            11 -> {
                (target as DoubleManifestActivity).finish()
            }

            else -> {
                val activity = target as WalkieTalkieAboutActivity
                activity.commonLayout.scrollView?.smoothScrollTo(0, 0)
            }
        }
    }
}

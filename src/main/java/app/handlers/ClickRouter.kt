package app.handlers

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.eventreport.AppDataReportManager
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.walkietalkie.ComplexSplashView
import com.vivo.walkietalkie.HomePage
import com.vivo.walkietalkie.biz_chat.fragment.IntercomListFragment
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet
import com.vivo.walkietalkie.ui.WalkieTalkieNavigationView

/**
 * Class Description: 按类型分发的点击事件
 * 5 the splash's agree button (target HomePage), 7 the all-devices title (target AllDeviceSheet),
 * 6 the intercom list's title bar (target IntercomListFragment). The other kinds of this group served Material's date picker and text
 * field internals, the map activity and the discover and settings screens, which now set their own
 * listeners.
 */
class ClickRouter(@JvmField val type: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            5 -> {
                val activity = target as HomePage
                // The navigation bar is shown before the splash hide animation starts. This needs
                // the binding to be set, or the !! throws.
                AppDataReportManager.getInstance(activity.applicationContext)
                    .reportSplashExpo("5")
                (activity.binding!!.tabLayoutForMax as WalkieTalkieNavigationView).visibility = View.VISIBLE

                (activity.binding!!.splashView as ComplexSplashView).startHideAnim()
                activity.viewModel.agreePrivacy()
            }

            7 -> {
                val sheet = target as AllDeviceSheet
                (sheet.listBinding.secondaryView as VRecyclerView).O0(true)
            }

            else -> {
                val intercomListFragment = target as IntercomListFragment
                //展开标题栏，并将列表滚动回顶部
                (intercomListFragment.binding!!.listRoot as VCommonLayoutCoordinator).appBarLayout?.setExpanded(true)
                val recyclerView = intercomListFragment.binding!!.locationView as VRecyclerView
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                // When there is no linear layout manager, the position counts as 0.
                val position = layoutManager?.findFirstVisibleItemPosition() ?: 0
                // Near the top (position ≤ 1) the list scrolls smoothly; from further down it jumps.
                if (position <= 1) {
                    recyclerView.smoothScrollToPosition(0)
                } else {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }
}

/*
 * Drives the blur alpha of a coordinator layout's top and bottom bars while the user pages through
 * a ViewPager or a ViewPager2. One instance serves either pager, because its three callbacks match
 * both listener APIs. During a scroll, onPageScrolled reads each page's stored blur alpha from
 * view tags, blends the values by pixel offset and pushes the result to the bars. When a page is
 * selected or the scroll state changes, updateBlurState points the coordinator at the current
 * page's scroll views. Each pass recomputes the per-page blur offsets at once and again after the
 * next layout.
 */
package app.ui.blur;

import com.torviria.widget.vlinearmenu.VLinearMenuView;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.melrivik.MelriVikScrollListener;
import app.melrivik.CommonBlurLogic;
import app.collapse.DebugConfig;
import app.ui.text.LayoutUtils;
import com.torviria.widget.commonlayout.CommonLayoutUtils;
import app.ui.theme.CompatUtils;
import app.util.ViewFinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import java.util.ArrayList;

public final class ViewPagerBlurManager extends ViewPager2.OnPageChangeCallback implements ViewPager.OnPageChangeListener {

    public Context context;

    /**
     * Either a ViewPager or a ViewPager2; any other ViewGroup gives current item 0, a null adapter
     * and an item count of 0.
     */
    public ViewGroup viewPager;

    /**
     * Raw list whose entries are Views, framework Fragments or AndroidX Fragments, indexed by
     * pager position; when it is empty, every callback returns before touching the bars.
     */
    public ArrayList pageItems;

    /**
     * Must also be a VCoordinatorLayout, since the view-id getters and search flags are reached
     * through that cast.
     */
    public VCommonLayoutCoordinator layout;

    /**
     * Last state passed to onPageScrollStateChanged; 1 (dragging) and 2 (settling) make
     * updateBlurState only clear the refresh flags.
     */
    public int viewPagerState;

    /**
     * Pixel span over which the bar alpha moves between two pages' values; it divides the alpha
     * difference, so it sets the blend rate.
     */
    public float blurRange;

    /**
     * Set only in onPageScrollStateChanged, so the scroll maths relies on a state change having
     * arrived before the first scroll.
     */
    public int viewPagerWidth;

    /**
     * Offset fraction from the latest onPageScrolled; read only when writing log messages.
     */
    public float positionOffset;

    /**
     * Page selected before selectedPosition; it widens the range scanned when a scroll jumps more
     * than one page.
     */
    public int previousPosition;

    public int selectedPosition;

    /**
     * When true, the search-result view ids are used in place of the normal target ids to locate
     * nest and scroll views.
     */
    public boolean inSearchMode;

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        float topViewCurrentAlpha;
        float bottomViewCurrentAlpha;
        View bottomTargetScrollView;
        this.positionOffset = positionOffset;
        if (CompatUtils.isEmpty(pageItems)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        int currentItem = this.getCurrentPagerItem();
        if (WidgetLog.debugOn) {
            sb.append("currentItem  = " + currentItem + ";");
            sb.append("position  = " + position + ";");
        }
        VCommonLayoutCoordinator coordinator = layout;
        // Mode 1 pins both bar alphas at 1, whatever the pages hold.
        if (coordinator.getViewPagerScrollingBlurAlphaMode() == 1) {
            topViewCurrentAlpha = 1.0F;
            bottomViewCurrentAlpha = 1.0F;
        } else if (Math.abs(position - currentItem) > 1) {
            int startPos = Math.min(position, currentItem);
            int endPos = Math.max(position, currentItem);
            endPos = Math.max(previousPosition, endPos);
            topViewCurrentAlpha = 0.0F;
            bottomViewCurrentAlpha = 0.0F;
            while (startPos <= endPos) {
                float topViewAlpha = this.getPageBlurAlpha(startPos);
                View v = this.getPageView(startPos);
                View targetScrollView = this.findTargetScrollView(v, null);
                // The bottom alpha comes from a separate tag on the same target view, with 0.0F
                // passed as the default.
                float bottomViewAlpha = ((float) ViewColorUtils.getTag(R.id.orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview, targetScrollView, (Object) 0.0F));
                topViewCurrentAlpha = Math.max(topViewCurrentAlpha, topViewAlpha);
                bottomViewCurrentAlpha = Math.max(bottomViewCurrentAlpha, bottomViewAlpha);
                ++startPos;
            }
            // A partial offset forces the bottom bar to full alpha; the scanned maximum is kept
            // only at an offset of exactly 0.
            if (positionOffset != 0.0F) {
                bottomViewCurrentAlpha = 1.0F;
            }
            if (DebugConfig.DEBUG) {
                sb.append("topViewCurrentAlpha  = " + topViewCurrentAlpha + ";");
                sb.append("bottomViewCurrentAlpha  = " + bottomViewCurrentAlpha + ";");
                WidgetLog.verbose("VViewpagerSwitchBlurMananger", "onPageScrolled-0: sb = " + sb);
            }
        } else {
            // Adjacent-page scroll. A classic ViewPager yields an item count of 0 here, so the
            // last-page check below never matches and position + 1 is used.
            ViewGroup pager = this.viewPager;
            int itemCount;
            if (pager instanceof ViewPager) {
                ((ViewPager) pager).getAdapter();
                itemCount = 0;
            } else if (pager instanceof ViewPager2) {
                RecyclerView.Adapter adapter = ((ViewPager2) pager).getAdapter();
                if (adapter != null) {
                    itemCount = adapter.getItemCount();
                } else {
                    itemCount = 0;
                }
            } else {
                itemCount = 0;
            }
            // While scrolling back the next page stays the current item
            int nextPagerPos = this.getCurrentPagerItem();
            // Mid-swipe forward with 5 items: position 2, currentItem 2 and offset 0.3 give 3,
            // while position 4 stays 4. An offset of 0 or 1 means the pager sits on position
            // itself.
            if (positionOffset != 0.0F && positionOffset != 1.0F) {
                if (position >= nextPagerPos) {
                    if (position != itemCount - 1) {
                        nextPagerPos = position + 1;
                    } else {
                        nextPagerPos = position;
                    }
                }
            } else {
                nextPagerPos = position;
            }
            if (DebugConfig.DEBUG) {
                int cacheTestTagId = ViewFinder.getIdResourceId(this.context, "view_cache_test_tag");
                sb.append(
                        "position  = " + position + ";" +
                                "currentItem  = " + currentItem + ";" +
                                "nextPagerPos  = " + nextPagerPos + ";" +
                                "positionOffset  = " + positionOffset + ";" +
                                "positionOffsetPixels  = " + positionOffsetPixels + ";");
                View targetScrollView = coordinator.getCurBlurTargetScrollView();
                sb.append("\nfromViewCacheTestTag  = 【" + targetScrollView + "】;");
                sb.append("fromViewCacheTestTag  = 【" + NullSafeViews.tagOf(cacheTestTagId, targetScrollView) + "】;");
                sb.append("fromTargetScrollView  = 【" + LayoutUtils.toStringWithIdentity(targetScrollView) + "】;");
                sb.append("fromTargetCalculator  = 【" + LayoutUtils.toStringWithIdentity(NullSafeViews.tagOf(R.id.tagkey_scrollview_calculator, targetScrollView)) + "】;");
                sb.append("fromTargetScrollViewTagBlur  = 【" + ViewColorUtils.getTag(R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview, targetScrollView, (Object) 0.0F) + "】;");
                View pageView = this.getPageView(nextPagerPos);
                View toTargetScrollView = this.findTargetScrollView(pageView, null);
                sb.append("\npageViewLog  = 【" + pageView + "】;");
                sb.append("toTargetScrollViewLog  = 【" + toTargetScrollView + "】;");
                sb.append("toViewCacheTestTag  = 【" + NullSafeViews.tagOf(cacheTestTagId, toTargetScrollView) + "】;");
                sb.append("toTargetScrollView  = 【" + LayoutUtils.toStringWithIdentity(toTargetScrollView) + "】;");
                sb.append("toTargetCalculator  = 【" + LayoutUtils.toStringWithIdentity(NullSafeViews.tagOf(R.id.tagkey_scrollview_calculator, toTargetScrollView)) + "】;");
                sb.append("toTargetScrollViewTagBlur  = 【" + ViewColorUtils.getTag(R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview, toTargetScrollView, (Object) 0.0F) + "】;");
            }
            // Going back, the pair blended is (position, currentItem); otherwise it is (position,
            // nextPagerPos).
            int targetPos = position < currentItem ? currentItem : nextPagerPos;
            float itemAlpha0 = getPageBlurAlpha(position);
            float itemAlpha1 = getPageBlurAlpha(targetPos);
            boolean scrollingBack = position < currentItem;
            float mMaxAlpha = Math.max(itemAlpha0, itemAlpha1);
            float mMinAlpha = Math.min(itemAlpha0, itemAlpha1);
            float mDeltaAlpha = mMaxAlpha - mMinAlpha;
            // Starts as the alpha change per pixel times 100; the branches below divide it by 100
            // to get back the per-pixel rate.
            float mCurrentAlpha = mDeltaAlpha * 100.0F / this.blurRange;
            // Pixels still to travel before the page to the right of position fills the pager.
            int remainingPixels = this.viewPagerWidth - positionOffsetPixels;
            // Interpolate between both pages' blur alphas over the first blurRange pixels
            if (scrollingBack) {
                // Backward with the lower alpha on the left page: the value holds at the maximum
                // until the left page is within blurRange pixels of filling the pager, then falls
                // toward itemAlpha0.
                if (itemAlpha0 < itemAlpha1) {
                    if (positionOffsetPixels <= blurRange) {
                        mCurrentAlpha = itemAlpha0 + mDeltaAlpha / this.blurRange * positionOffsetPixels;
                    } else {
                        mCurrentAlpha = mMaxAlpha;
                    }
                } else {
                    // Backward with the lower alpha on the right page: the value starts at the
                    // minimum while the right page is full and reaches the maximum after blurRange
                    // pixels of travel.
                    mCurrentAlpha = mMinAlpha + Math.min(blurRange, remainingPixels) * (mCurrentAlpha / 100.0F);
                }
            } else if (itemAlpha0 > itemAlpha1) {
                if (remainingPixels <= blurRange) {
                    mCurrentAlpha = itemAlpha1 + mDeltaAlpha / this.blurRange * remainingPixels;
                } else {
                    mCurrentAlpha = mMaxAlpha;
                }
            } else {
                // Forward with the higher alpha ahead, e.g. alphas 0 and 1, blurRange 100: the
                // rate is 0.01, so 40 px gives 0.4 and 100 px or more gives 1.
                mCurrentAlpha = mMinAlpha + Math.min(blurRange, positionOffsetPixels) * (mCurrentAlpha / 100.0F);
            }
            // Keeps the result between the two page alphas, e.g. when remainingPixels is negative
            // because viewPagerWidth is still 0.
            mCurrentAlpha = Math.max(Math.min(mCurrentAlpha, mMaxAlpha), mMinAlpha);
            if (DebugConfig.DEBUG) {
                StringBuffer sb1 = new StringBuffer();
                sb1.append(
                        "position  = " + position + ";" +
                                "currentItem  = " + currentItem + ";" +
                                "nextPagerPos  = " + nextPagerPos + ";" +
                                "mPositionOffset  = " + this.positionOffset + ";");
                sb1.append("\npositionBlur  = " + (getPageBlurAlpha(position) + ";"));
                sb1.append("currentItemBlur  = " + (getPageBlurAlpha(currentItem) + ";"));
                sb1.append("nextPagerPosBlur  = " + (getPageBlurAlpha(nextPagerPos) + ";"));
                sb1.append("\nmMaxAlpha  = " + mMaxAlpha + ";");
                sb1.append("mMinAlpha  = " + mMinAlpha + ";");
                sb1.append("mCurrentAlpha  = " + mCurrentAlpha + ";");
                WidgetLog.verbose("VViewpagerSwitchBlurMananger", "getTargetScollViewBlurAlpha: sb = " + sb1);
            }
            topViewCurrentAlpha = mCurrentAlpha;
            // In the adjacent-page case the bottom bar stays at full alpha.
            bottomViewCurrentAlpha = 1.0F;
        }
        if (DebugConfig.DEBUG) {
            sb.append("topViewCurrentAlpha  = " + topViewCurrentAlpha + ";");
            sb.append("bottomViewCurrentAlpha  = " + bottomViewCurrentAlpha + ";");
            WidgetLog.verbose("VViewpagerSwitchBlurMananger", "onPageScrolled-1: sb = " + sb);
        }

        // Reapplies blur offsets for every page now, and registers a one-shot listener per page
        // that repeats the update after the next layout.
        int index = 0;
        while (index < CompatUtils.sizeOf(this.pageItems)) {
            View pageView = getPageView(index);
            if (pageView != null) {
                View nestScrollView;
                if (inSearchMode) {
                    nestScrollView = NullSafeViews.find(((VCoordinatorLayout) layout).getTitleAddmoreSearchViewResultNestScrollId(), pageView);
                } else {
                    nestScrollView = NullSafeViews.find(((VCoordinatorLayout) layout).getTargetNestScrollId(), pageView);
                }
                View targetScrollView = findTargetScrollView(pageView, nestScrollView);
                layout.updateBlurOffsets(nestScrollView, targetScrollView);
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewBlurLayoutListener(this, nestScrollView, targetScrollView));
            }
            ++index;
        }

        // A VBlurLinearLayout top bar is updated through CommonLayoutUtils together with the
        // coordinator; any other view gets the alpha directly.
        View topBarView = coordinator.getTargetTopBarView();
        if (topBarView instanceof VBlurLinearLayout) {
            CommonLayoutUtils.updateBlurLayoutAlpha(coordinator, (VBlurLinearLayout) topBarView, topViewCurrentAlpha);
        } else {
            com.torviria.core.utils.BlurSupport.setBlurAlpha(topBarView, topViewCurrentAlpha);
        }

        bottomTargetScrollView = coordinator.getTargetBottomBarView();
        // The bottom-bar alpha is applied according to view type; a VBottomNavigationView also
        // fades its divider line by the same amount.
        if (bottomTargetScrollView instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) bottomTargetScrollView).setBlurAlphaAndMaterialAlpha(bottomViewCurrentAlpha);
        } else if (bottomTargetScrollView instanceof VBottomNavigationView) {
            com.torviria.core.utils.BlurSupport.setBlurAlpha(bottomTargetScrollView, bottomViewCurrentAlpha);
            ((VBottomNavigationView) bottomTargetScrollView).setDividerLineAlpha(bottomViewCurrentAlpha);
        } else if (bottomTargetScrollView instanceof VLinearMenuView) {
            ((VLinearMenuView) bottomTargetScrollView).setVLinearMenuViewBlureAlpha(bottomViewCurrentAlpha);
        } else {
            com.torviria.core.utils.BlurSupport.setBlurAlpha(bottomTargetScrollView, bottomViewCurrentAlpha);
        }
    }

    /**
     * Shifts the selection history before the empty check, so previousPosition stays current for
     * the next multi-page jump, then points the blur targets at the new page.
     */
    @Override
    public final void onPageSelected(final int position) {
        previousPosition = selectedPosition;
        selectedPosition = position;
        if (CompatUtils.isEmpty(this.pageItems)) {
            return;
        }
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("position  = " + position + ";");
            sb.append("mPositionOffset  = " + this.positionOffset + ";");
            WidgetLog.info("VViewpagerSwitchBlurMananger", "onPageSelected: sb = " + sb);
        }

        this.updateBlurState(position);
    }

    /**
     * Records the state and the pager's measured width before the empty check, since later scroll
     * and refresh calls read both. It then refreshes the targets for the current item and sets
     * coordinator snapping.
     */
    @Override
    public final void onPageScrollStateChanged(final int state) {
        viewPagerState = state;
        StringBuffer sb = new StringBuffer();
        viewPagerWidth = NullSafeViews.measuredSize(viewPager)[0];
        if (CompatUtils.isEmpty(this.pageItems)) {
            return;
        }
        int currentItem = this.getCurrentPagerItem();
        this.updateBlurState(currentItem);
        if (DebugConfig.DEBUG) {
            int cacheTestTagId = ViewFinder.getIdResourceId(this.context, "view_cache_test_tag");
            sb.append("mTargetViewPager  = " + LayoutUtils.toStringWithIdentity(viewPager) + ";");
            sb.append("mViewpagerState  = " + viewPagerState + ";");
            sb.append("mPositionOffset  = " + positionOffset + ";");
            sb.append("getCurrentItem  = " + currentItem + ";");
            View targetTargetScrollView = layout.getCurBlurTargetScrollView();
            sb.append("\nfromViewCacheTestTag  = 【" + NullSafeViews.tagOf(cacheTestTagId, targetTargetScrollView) + "】;");
            sb.append("fromTargetScrollView  = 【" + LayoutUtils.toStringWithIdentity(targetTargetScrollView) + "】;");
            sb.append("fromTargetCalculator  = 【" + LayoutUtils.toStringWithIdentity(NullSafeViews.tagOf(R.id.tagkey_scrollview_calculator, targetTargetScrollView)) + "】;");
            sb.append("fromTargetScrollViewTagBlur  = 【" + ViewColorUtils.getTag(R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview, targetTargetScrollView, (Object) 0.0F) + "】;");
            WidgetLog.debug("VViewpagerSwitchBlurMananger", "onPageScrollStateChanged: sb = " + sb);
        }
        // Snapping between expanded and collapsed is turned off only while dragging (state 1), and
        // stays on even then when search-by-start is off and viewPagerScolledCheckExpanded is set.
        boolean snapExpandedCollapsedEnable = false;
        VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) layout;
        if (!vCoordinatorLayout.isVSearchViewInSearchByStart && vCoordinatorLayout.viewPagerScolledCheckExpanded) {
            snapExpandedCollapsedEnable = true;
        } else if (state != 1) {
            snapExpandedCollapsedEnable = true;
        }

        vCoordinatorLayout.setSnapExpandedCollapsedEnable(snapExpandedCollapsedEnable);
    }

    /**
     * Resolves the root view of a page: a View item is returned as is, and a Fragment of either
     * kind gives its getView(), which is null until its view exists. Any other item gives null.
     */
    public final View getPageView(final int position) {
        Object item = CompatUtils.getListItem(position, pageItems);
        getPagerAdapter();
        View pageItemView;
        if (item instanceof View) {
            pageItemView = (View) item;
        } else if (item instanceof android.app.Fragment) {
            pageItemView = ((android.app.Fragment) item).getView();
        } else if (item instanceof Fragment) {
            pageItemView = ((Fragment) item).getView();
        } else {
            pageItemView = null;
        }

        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("position  = " + position + ";");
            sb.append("item  = " + item + ";");
            sb.append("ViewPagerAdapter  = " + getPagerAdapter() + ";");
            getPagerAdapter();
            sb.append("instanceOf0 = " + false + ";" + "instanceOf1 = " + false + ";");
            sb.append("instanceOf2  = " + (item instanceof android.app.Fragment) + ";");
            sb.append("instanceOf3  = " + (item instanceof Fragment) + ";");
            sb.append("pageItemView = " + pageItemView + ";");
            WidgetLog.debug("VViewpagerSwitchBlurMananger", "getAdapterItemView: sb = " + sb);
        }

        if (pageItemView != null) {
            return pageItemView;
        } else {
            return null;
        }
    }

    /**
     * Picks the view whose tags hold the page's blur alphas, looked up inside pageView: a blank
     * view when the nest view's tag records that one was shown, otherwise the search-result or
     * normal scroll view.
     */
    public final View findTargetScrollView(View pageView, View scrollViewByRecyclerView) {
        Boolean hadShowBlankView = (Boolean) ViewColorUtils.getTag(R.id.orginui_vcommonlayout_targetscrollview_had_showblankview_tagid_scrolllayout, scrollViewByRecyclerView, (Object) false);
        // Treats a null tag as no blank view, so the Boolean check below never unboxes null.
        if (hadShowBlankView == null) {
            hadShowBlankView = false;
        }

        if (hadShowBlankView) {
            if (inSearchMode) {
                return NullSafeViews.find(-1, pageView);
            } else {
                return NullSafeViews.find(((VCoordinatorLayout) layout).getTargetVBlankViewId(), pageView);
            }
        } else if (inSearchMode) {
            return NullSafeViews.find(((VCoordinatorLayout) layout).getTitleAddmoreSearchViewResultScrollViewId(), pageView);
        } else {
            return NullSafeViews.find(((VCoordinatorLayout) layout).getTargetScrollViewId(), pageView);
        }
    }

    /**
     * Only a ViewPager2 adapter is a RecyclerView.Adapter, so a classic ViewPager yields null
     * here.
     */
    public final RecyclerView.Adapter getPagerAdapter() {
        ViewGroup pager = this.viewPager;
        RecyclerView.Adapter adapter;
        if (pager instanceof ViewPager) {
            ((ViewPager) pager).getAdapter();
            adapter = null;
        } else if (pager instanceof ViewPager2) {
            adapter = ((ViewPager2) pager).getAdapter();
        } else {
            adapter = null;
        }

        return adapter;
    }

    public final int getCurrentPagerItem() {
        ViewGroup pager = viewPager;
        int currentItem;
        if (pager instanceof ViewPager) {
            currentItem = ((ViewPager) pager).getCurrentItem();
        } else if (pager instanceof ViewPager2) {
            currentItem = ((ViewPager2) pager).getCurrentItem();
        } else {
            currentItem = 0;
        }

        return currentItem;
    }

    /**
     * Refreshes blur wiring for the page at position once the pager is idle. It updates every
     * page's offsets, resolves that page's anchor and target scroll views, hands them to the
     * coordinator with the bar anchors for the current mode, then refreshes the blur scroll
     * controller if there is one.
     */
    public final void updateBlurState(final int position) {
        int state = viewPagerState;
        VCommonLayoutCoordinator layout = this.layout;
        // While the pager is dragging (1) or settling (2), only the refresh flags are cleared and
        // the targets are left unchanged.
        if (state == 1 || state == 2) {
            layout.setRefreshTopViewBlurAlpha(false);
            layout.setRefreshBottomViewBlurAlpha(false);
            return;
        }

        layout.setRefreshTopViewBlurAlpha(true);
        layout.setRefreshBottomViewBlurAlpha(true);

        int index = 0;
        while (index < CompatUtils.sizeOf(pageItems)) {
            View pageView = getPageView(index);
            if (pageView != null) {
                View scrollView;
                if (inSearchMode) {
                    scrollView = NullSafeViews.find(((VCoordinatorLayout) layout).getTitleAddmoreSearchViewResultNestScrollId(), pageView);
                } else {
                    scrollView = NullSafeViews.find(((VCoordinatorLayout) layout).getTargetNestScrollId(), pageView);
                }
                View targetScrollView = findTargetScrollView(pageView, scrollView);
                layout.updateBlurOffsets(scrollView, targetScrollView);
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewBlurLayoutListener(this, scrollView, targetScrollView));
            }
            ++index;
        }

        // A page without a view falls back to NullSafeViews.childAt on viewPager for the root.
        View nestScrollRoot = getPageView(position);
        if (nestScrollRoot == null) {
            nestScrollRoot = NullSafeViews.childAt(viewPager, 0);
        }

        View anchorViewByViewPager;
        if (inSearchMode) {
            anchorViewByViewPager = NullSafeViews.find(((VCoordinatorLayout) layout).getTitleAddmoreSearchViewResultNestScrollId(), nestScrollRoot);
        } else {
            anchorViewByViewPager = NullSafeViews.find(((VCoordinatorLayout) layout).getTargetNestScrollId(), nestScrollRoot);
        }

        // In search mode the top anchor becomes the search-result anchor. The last flag is true
        // only outside search, with search-by-start off, viewPagerScolledCheckExpanded set and
        // refreshTopViewBlurAlpha set.
        layout.updateBlurTargets(anchorViewByViewPager,
                findTargetScrollView(nestScrollRoot, anchorViewByViewPager), inSearchMode ?
                        layout.getTargetTopBarSearchViewResultAnchorBottomView() :
                        layout.getTargetTopBarAnchorBottomView(), inSearchMode ?
                        layout.getTargetBottomBarAnchorTopView() :
                        layout.getTargetBottomBarAnchorTopView(), true, !layout.isVSearchViewInSearchByStart && layout.viewPagerScolledCheckExpanded &&
                        layout.refreshTopViewBlurAlpha && !inSearchMode);

        CommonBlurLogic blurLogic = layout.blurLogic;
        if (blurLogic != null) {
            MelriVikScrollListener blurController = blurLogic.blurController;
            if (blurController != null) {
                blurController.refreshBlurScroll();
            }
        }
    }

    /**
     * Reads the top blur alpha stored as a tag on the page's target scroll view, with 0.0F passed
     * as the default.
     */
    public final float getPageBlurAlpha(final int position) {
        View anchorViewByRecyclerView = findTargetScrollView(getPageView(position), null);
        Float alpha = ((float) ViewColorUtils.getTag(R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview, anchorViewByRecyclerView, (Object) 0.0F));
        return alpha;
    }

}

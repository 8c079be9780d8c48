/*
 * Static helpers for collapsing toolbar layouts. The central path is a gated entry that walks a
 * view tree depth-first, storing the collapse fraction on each host's per-mode item, resizing
 * views and text, then notifying and invalidating each host. The remaining helpers choose
 * dimension resources by region, device type and OS version, or adjust toolbar centring,
 * navigation visibility, heading level and collapse mode.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

import app.collapse.CollapsingItem;
import app.collapse.CollapsingItemHost;
import app.collapse.DebugConfig;
import app.util.ViewFinder;
import app.sps.DisplayUtils;
import app.util2.ReflectUtils;
import app.ui.text.LayoutUtils;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.toolbar.VToolbar;

import java.util.Arrays;

/**
 * <VCoordinatorLayout内部变量设置属性类
 */
public abstract class VCoordinatorLayoutUtils {
  /**
   * 将折叠百分率应用到视图及其子视图中的可折叠项.
   *
   * @param childView         视图
   * @param collapsedFraction 已折叠百分率
   * @param mode              折叠模式标识
   */
  public static void collapsingChildViewInternal(View childView, float collapsedFraction, int mode) {
    // The fraction is stored on the mode's item even when size collapsing is off. The host is
    // then still notified and invalidated, and this view's children are still visited.
    if (childView instanceof CollapsingItemHost) {
      // Each host keeps one item per mode, so the offset, drag-start and drag-end modes store
      // fractions separately.
      CollapsingItemHost collapsingItemHost = (CollapsingItemHost) childView;
      CollapsingItem collapseItem = collapsingItemHost.getCollapseItem(mode);
      collapseItem.collapsingPercent = collapsedFraction;
      collapsingItemHost.bindView(childView);
      // Only items with this flag get size and text changes; the host is still notified and
      // invalidated below either way.
      if (collapseItem.antiAliasEnabled) {
        View itemView = collapseItem.view;
        StringBuffer sb = new StringBuffer();
        if (DebugConfig.DEBUG) {
          sb.append("view  = " + LayoutUtils.getSimpleClassNameOrNull(itemView) + "@" + itemView.hashCode() + ",id=" + ViewFinder.getViewEntryName(itemView) + ";");
          sb.append("percentF  = " + collapsedFraction + ";");
          sb.append("\u3010isCollapseViewWidthHeightEnable  = " + collapseItem.antiAliasEnabled + ";");
          sb.append("lerpViewWidthHeight  = " + Arrays.toString(collapseItem.getLerpViewWidthHeight()) + "\u3011;");
          sb.append("\u3010isCollapseTextSizeEnable  = " + (collapseItem.antiAliasEnabled && collapseItem.autoScaleEnabled) + ";");
          sb.append("getLerpTextSizeScaleRadio  = " + collapseItem.getLerpTextSizeScaleRatio() + ";");
          sb.append("getCloseTextSize  = " + collapseItem.getCloseTextSize() + ";");
          sb.append("getExpandedTextSize  = " + collapseItem.expandedTextSize + ";");
          sb.append("getCollapsedTextSize  = " + collapseItem.collapsedTextSize + ";");
          sb.append("isCloseCollapsed  = " + collapseItem.isCloseCollapsed() + ";");
          sb.append("isCloseExpanded  = " + collapseItem.isCloseExpanded() + ";");
          sb.append("getLerpTextSize  = " + collapseItem.getLerpTextSize() + ";\u3011");
          kotlin.collections.unsigned.DumpText.logValue(new StringBuilder("collapsingChildViewInternal: sb = "), sb,
                  "VCoordinatorLayoutUtils");
          // These markers are logged only when the fraction is exactly 0.0 or exactly -1.0.
          if (collapsedFraction == 0.0F) {
            LogUtils.d("VCoordinatorLayoutUtils", "collapsingChildViewInternal: \u5c55\u5f00\u5b8c\u6bd5");
          } else if (collapsedFraction == -1.0F) {
            LogUtils.d("VCoordinatorLayoutUtils", "collapsingChildViewInternal: \u6298\u53e0\u5b8c\u6bd5");
          }
        }
        if (collapseItem.antiAliasEnabled) {
          float[] size = collapseItem.getLerpViewWidthHeight();
          // A null or short size array is ignored; the first two values are truncated to whole
          // pixels as width and height.
          if ((size == null ? 0 : size.length) >= 2) {
            ViewColorUtils.setViewSize(itemView, (int) size[0], (int) size[1]);
          }
        }
        if (collapseItem.antiAliasEnabled && collapseItem.autoScaleEnabled && itemView instanceof TextView) {
          TextView textView = (TextView) itemView;
          // A view that is not collapsed gets the interpolated size; a collapsed one gets either
          // its stored auto-size sizes or one fixed closing size.
          if (!((CollapsingItemHost) itemView).isCollapsed()) {
            DebugConfig.setPlainTextSize(collapseItem, collapseItem.getLerpTextSize());
          } else if (collapseItem.hasAutoSizeTextSizes()) {
            DebugConfig.setAutoSizeTextSizes(collapseItem, collapseItem.getAutoSizeTextSizes());
          } else {
            // 关闭自动字号后再设置收起时的字号
            if (!(textView instanceof AutoSizeableTextView)) {
              if (textView != null && textView.getAutoSizeTextType() != 0) {
                textView.setAutoSizeTextTypeWithDefaults(0);
              }
            } else {
              AutoSizeableTextView autoSizeableTextView = (AutoSizeableTextView) textView;
              if (autoSizeableTextView.getAutoSizeTextType() != 0) {
                autoSizeableTextView.setAutoSizeTextTypeWithDefaults(0);
              }
            }
            DebugConfig.setPlainTextSize(collapseItem, collapseItem.getCloseTextSize());
          }
        }
      }
      // Called after resizing, so the host sees its final size for this fraction.
      collapsingItemHost.onCollapseChanged(collapsedFraction, mode);
      childView.invalidate();
    }
    // Hosts that are also view groups are handled first and then their children, so every view in
    // the subtree gets the fraction.
    if (childView instanceof ViewGroup) {
      final ViewGroup viewGroup = (ViewGroup) childView;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        collapsingChildViewInternal(child, collapsedFraction, mode);
      }
    }
  }

  /**
   * 设置是否为侧边导航图标
   *
   * @param view                  视图
   * @param isSideNavigationIcon 是否存在SideNavigationIcon
   */
  public static void setSideNavigationIcon(View view, boolean isSideNavigationIcon) {
    // Views other than VToolbar are ignored; false hides the navigation view with GONE, so it
    // takes no space.
    if (view instanceof VToolbar) {
      VToolbar toolbar = (VToolbar) view;
      toolbar.setNavigationViewVisiable(isSideNavigationIcon ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 标题对齐
   *
   * @param child 视图
   */
  public static void applyTitleCenter(View child) {
    if (!(child instanceof VToolbar) || !(child.getLayoutParams() instanceof VCollapsingToolbarLayout.LayoutParams)) {
      return;
    }
    VCollapsingToolbarLayout.LayoutParams lp = (VCollapsingToolbarLayout.LayoutParams) child.getLayoutParams();
    int titleMode = lp.titleMode;
    // Mode 0 leaves the title as is, 1 centres it, 2 uncentres it, and any other value is ignored.
    if (titleMode == 0) {
      return;
    }
    if (titleMode == 1) {
      ((VToolbar) child).showInCenter(true);
    } else if (titleMode == 2) {
      ((VToolbar) child).showInCenter(false);
    }
  }

  /**
   * 判断数值是否到达目标值
   *
   * @param val               数值
   * @param target            目标值
   * @param areaMeasureTarget 区域测量目标
   * @param thresholdEnable   是否开启阈值
   * @return boolean
   */
  public static boolean isAtTarget(float val, float target, float areaMeasureTarget, boolean thresholdEnable) {
    // With the threshold, val 10.3 and target 10 with tolerance 0.5 count as reached; the
    // tolerance's sign is ignored. Without it, exact float equality is required.
    return thresholdEnable ? Math.abs(val - target) <= Math.abs(areaMeasureTarget) : val == target;
  }

  /**
   * 判断是否不处于pad大屏窗口状态
   *
   * @param context 语境
   * @return 布尔值
   */
  public static boolean isNotPad(Context context) {
    return !DisplayUtils.isPad(context);
  }

  /**
   * 设置折叠
   *
   * @param layout            布局
   * @param percentF          百分率
   * @param collapseMode 模式标识
   */
  public static void applyCollapsingPercent(VCollapsingToolbarLayout layout, float percentF, int collapseMode) {
    // Walks the tree only for a non-null layout whose collapseEnabled flag is false and on a pad;
    // every other case returns without change.
    if (layout == null) {
      return;
    }
    if (layout.collapseEnabled) {
      return;
    }

    if (isNotPad(layout.getContext())) {
      return;
    }
    collapsingChildViewInternal(layout, percentF, collapseMode);
  }

  /**
   * 对外提供设置：vtoolbar部分title的层级
   * setTitleLevel：无障碍/旁白，标记被读的标题的对应等级
   *
   * @param commonLayoutCoordinator 组件的协调布局类
   * @param v                       视图
   */
  public static void applyHeadingLevel(VCommonLayoutCoordinator commonLayoutCoordinator, View v) {
    if (v instanceof VToolbar) {
      VToolbar toolbar = (VToolbar) v;
      // Heading level 1 is set in both branches, so the result is the same whether or not a
      // collapsing layout exists.
      boolean hasCollapsingToolbarLayout = commonLayoutCoordinator.getAppBarLayout() != null && commonLayoutCoordinator.getAppBarLayout().getCollapsingToolbarLayout() != null;
      if (hasCollapsingToolbarLayout) {
        toolbar.setHeadingLevel(1);
      } else {
        toolbar.setHeadingLevel(1);
      }
    }
  }

  /**
   * 获取展开标题栏高度
   *
   * @param osVersion 操作系统版本
   * @return int
   */
  public static int getExpandedHeight(Context context, float osVersion) {
    int expandHeight;
    // Overseas tablets use one height regardless of OS version; other overseas devices split at
    // 7.0, and the rest split at 16.0.
    if (ReflectUtils.isOverSeas()) {   // 海外版
      if (ViewFinder.isDeviceType("tablet")) { //平板版
        expandHeight = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_padtablet_expanded_height_vos7_0);
      }else {
        if (osVersion >= 7.0) {  // vos版本不低于7
          expandHeight = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos7_0);
        }else {
          expandHeight = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos5_0);
        }
      }
    }else {
      if (osVersion >= 16.0f) {// rom16 版本
        expandHeight = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom16_0);
      } else {
        expandHeight = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom13_5);
      }
    }
    return expandHeight;
  }

  /**
   * 可扩展标题边距
   *
   * <p>获取标题距离屏幕两边的距离.
   */
  public static int[] getExpandedTitleMargins(Context context) {
    // Index 0 holds the start margin and index 1 the end margin, both chosen by an OS version of
    // at least 5.0.
    int[] margins = new int[2];
    if (DisplayUtils.isOsVersionAtLeast(context, 5.0f)) {
      margins[0] = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginstart_vos6_0);
      margins[1] = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginend_vos6_0);
      return margins;
    } else {
      margins[0] = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginstart_vos5_0);
      margins[1] = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginend_vos5_0);
      return margins;
    }
  }

  /**
   * 获取标题距离顶部的距离
   */
  public static int getExpandedTitleMarginTop(Context context) {
    int expandTitleMarginTop;
    // The same 5.0 threshold chooses between the two top-margin resources.
    if (DisplayUtils.isOsVersionAtLeast(context, 5.0f)) {
      expandTitleMarginTop = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_margintop_vos6_0);
    } else {
      expandTitleMarginTop = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_margintop_vos5_0);
    }
    return expandTitleMarginTop;
  }

  /**
   * pad 处于大屏状态
   *
   * @param context 语境
   * @return 布尔值
   */
  public static boolean isLargeScreen(Context context) {
    return DisplayUtils.isPad(context);
  }

  /**
   * 获取过度滚动的偏移量
   *
   * @param context 语境
   * @return int
   */
  public static int getOverscrollDownOffset(Context context) {
    int overscrollDowmOffset = 0;
    // Non-pad devices get 0; on a pad, isLargeScreen repeats the same check and passes, so the
    // dimension is read.
    if (isNotPad(context)) {
      overscrollDowmOffset = 0;
    } else {
      if (isLargeScreen(context)) {
          overscrollDowmOffset = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vappbarlayout_ovserscroll_down_rom16_0);
      }
    }
    return overscrollDowmOffset;
  }

  /**
   * 固定图标的Toolbar样式定制
   * <p>返回折叠后与展开后的偏移
   */
  public static int[] getToolbarOffsets(Context context) {
    // Index 0 is the collapsed offset and index 1 the expanded one; domestic builds below OS 7.0
    // use the older pair.
    return (ViewFinder.isDomestic() && DisplayUtils.getOsVersion(context) < 7.0) ? new int[]{
            ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_vos5_0),
            ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_expanded_offset_vos5_0)}
            : new int[]{
            ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_rom16_0),
            ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_expanded_offset_rom16_0)};
  }

  /**
   * 使Child失效
   *
   * @param child 孩子
   */
  public static void invalidateDrawableChild(View child) {
    // Only VToolbar children are invalidated; other views are left alone.
    if (child instanceof VToolbar) {
      VToolbar toolbar = (VToolbar) child;
      toolbar.invalidate();
    }
  }

  /**
   * 设置折叠模式为固定
   *
   * @param child 孩子
   */
  public static void setDefaultCollapseMode(View child) {
    if (child == null || !(child.getLayoutParams() instanceof VCollapsingToolbarLayout.LayoutParams)) {
      return;
    }
    VCollapsingToolbarLayout.LayoutParams lp = (VCollapsingToolbarLayout.LayoutParams) child.getLayoutParams();
    // Params are written back only when the mode changes, which avoids a needless layout request
    // for children already pinned.
    if (lp.collapseMode != 1) {
      lp.collapseMode = 1;
      child.setLayoutParams(lp);
    }
  }
}

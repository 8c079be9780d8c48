/*
 * The default prepareTransition passes the root and the hidden-view list to
 * DensityUtils.collectViews, leaving the temporary and visible lists untouched.
 */
package app.transition;

import android.view.View;

import java.util.ArrayList;

import app.route.DensityUtils;

/**
 * 用于进行隐藏View配置转场时，获取并用于设置转场View
 */
public interface TransitionTargetsProvider {
    /**
     * 用于获取转场View
     *
     * @param root         父布局View
     * @param mHiddenViews 隐藏View队列，直接添加到该队列中
     */
    default void prepareTransition(View root, ArrayList<View> mHiddenViews, ArrayList<View> mHiddenViewsTemp, ArrayList<View> mVisibleViews) {
        DensityUtils.collectViews(root, mHiddenViews);
    }
}

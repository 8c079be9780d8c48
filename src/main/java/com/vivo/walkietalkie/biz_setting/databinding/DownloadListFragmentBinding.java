package com.vivo.walkietalkie.biz_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.vivo.walkietalkie.biz_setting.R;

/**
 * View binding of download_list_fragment: the rounded container and the Compose view holding the
 * downloads list.
 */
public final class DownloadListFragmentBinding implements ViewBinding {
    /**
     * The root is the layout's own root view, and getRoot returns it whether or not it was
     * attached to the parent.
     */
    public final FrameLayout root;
    public final FrameLayout recyclerViewNestedLayoutContainer;
    public final ComposeView composeView;

    private DownloadListFragmentBinding(FrameLayout root, FrameLayout container, ComposeView composeView) {
        this.root = root;
        this.recyclerViewNestedLayoutContainer = container;
        this.composeView = composeView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DownloadListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // This inflates with attach false and adds the view by hand, so the result is always the
        // layout root and not the parent, which the cast below relies on.
        View view = inflater.inflate(R.layout.download_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        FrameLayout container = view.findViewById(R.id.recycler_view_nested_layout_container);
        ComposeView composeView = view.findViewById(R.id.compose_view);
        // Both children are required, so a layout without either one fails here rather than on
        // first use.
        if (container == null || composeView == null) {
            throw new NullPointerException("Missing required view in download_list_fragment");
        }
        return new DownloadListFragmentBinding((FrameLayout) view, container, composeView);
    }
}

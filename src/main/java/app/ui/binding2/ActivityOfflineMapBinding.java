/*
 * Holds typed references to the views of the activity_offline_map layout, so callers need no
 * lookups of their own. inflate always inflates without attaching, adds the root to the parent
 * only when asked, and hands the root to bind. bind looks up eleven children by id in a fixed
 * order and builds the binding only when every one of them exists. The root itself must be a
 * LinearLayout, because bind casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.walkietalkie.biz_setting.R;

/**
 * Binding for activity_offline_map (VOfflineMapActivity): the toolbar, the search view over the
 * two tabs, and the search results with their empty view.
 */
public final class ActivityOfflineMapBinding implements ViewBinding {
    /**
     * The root view given to bind and returned by getRoot; every other field is a view found below
     * it.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final VBlankView emptyView;
    @NonNull
    public final FrameLayout emptyViewContainer;
    @NonNull
    public final VRecyclerView recyclerView;
    @NonNull
    public final FrameLayout searchContainer;
    @NonNull
    public final FrameLayout searchList;
    @NonNull
    public final View searchStartBg;
    @NonNull
    public final VSearchView searchView;
    /**
     * Found by the id tab_layout_title_no_icon.
     */
    @NonNull
    public final VTabLayout tabLayoutTitleNoIcon;
    @NonNull
    public final VToolbar toolbar;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so instances come only from bind, which passes views it has already checked as
     * non-null.
     */
    private ActivityOfflineMapBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
            @NonNull VBlankView emptyView, @NonNull FrameLayout emptyViewContainer,
            @NonNull VRecyclerView recyclerView, @NonNull FrameLayout searchContainer,
            @NonNull FrameLayout searchList, @NonNull View searchStartBg, @NonNull VSearchView searchView,
            @NonNull VTabLayout tabLayoutTitleNoIcon, @NonNull VToolbar toolbar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.emptyView = emptyView;
        this.emptyViewContainer = emptyViewContainer;
        this.recyclerView = recyclerView;
        this.searchContainer = searchContainer;
        this.searchList = searchList;
        this.searchStartBg = searchStartBg;
        this.searchView = searchView;
        this.tabLayoutTitleNoIcon = tabLayoutTitleNoIcon;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does no attaching; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is always passed to the inflater, so it returns the layout's own root rather than
        // the parent, while the parent still supplies layout params. Attaching happens just below
        // with addView, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_offline_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first id the layout lacks. */
    @NonNull
    public static ActivityOfflineMapBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so when a lookup returns null the throw
        // below names exactly that view. Lookups stop at the first missing view.
        int id = R.id.content_layout;
        // findChildViewById searches the views below rootView, not rootView itself.
        LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout != null) {
            id = R.id.empty_view;
            VBlankView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView != null) {
                id = R.id.empty_view_container;
                FrameLayout emptyViewContainer = ViewBindings.findChildViewById(rootView, id);
                if (emptyViewContainer != null) {
                    id = R.id.recycler_view;
                    VRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.search_container;
                        FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
                        if (searchContainer != null) {
                            id = R.id.search_list;
                            FrameLayout searchList = ViewBindings.findChildViewById(rootView, id);
                            if (searchList != null) {
                                id = R.id.search_start_bg;
                                View searchStartBg = ViewBindings.findChildViewById(rootView, id);
                                if (searchStartBg != null) {
                                    id = R.id.search_view;
                                    VSearchView searchView = ViewBindings.findChildViewById(rootView, id);
                                    if (searchView != null) {
                                        id = R.id.tab_layout_title_no_icon;
                                        VTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (tabLayout != null) {
                                            id = R.id.toolbar;
                                            VToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                            if (toolbar != null) {
                                                id = R.id.view_pager;
                                                ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                                                if (viewPager != null) {
                                                    // Casts rootView, so a root of any other type throws
                                                    // ClassCastException here.
                                                    return new ActivityOfflineMapBinding((LinearLayout) rootView, contentLayout,
                                                            emptyView, emptyViewContainer, recyclerView, searchContainer,
                                                            searchList, searchStartBg, searchView, tabLayout, toolbar, viewPager);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

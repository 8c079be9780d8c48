/*
 * Holds the home page's root FrameLayout and three children found by id in inflate. getRoot
 * returns the FrameLayout type itself, so callers get the frame without a cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.vivo.walkietalkie.R;

/**
 * Binding of activity_home_page: the consent splash over the tab host and the bottom navigation
 * (callers cast splashView to ComplexSplashView and tabLayoutForMax to WalkieTalkieNavigationView).
 */
public final class ActivityHomePageBinding implements ViewBinding {
    public final FrameLayout container;
    public final View splashView;
    public final View tabLayoutForMax;
    public final FragmentContainerView navHostFragment;

    public ActivityHomePageBinding(FrameLayout container, View splashView, View tabLayoutForMax,
                                   FragmentContainerView navHostFragment) {
        this.container = container;
        this.splashView = splashView;
        this.tabLayoutForMax = tabLayoutForMax;
        this.navHostFragment = navHostFragment;
    }

    @Override
    public FrameLayout getRoot() {
        return container;
    }

    public static ActivityHomePageBinding inflate(LayoutInflater inflater) {
        // This cast requires the layout's root element to be a FrameLayout; any other root makes
        // inflate throw ClassCastException.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_home_page, null, false);
        // splashView and tabLayoutForMax are kept as plain View, so the layout may use any class
        // for the views with ids splash_view and nav_view.
        return new ActivityHomePageBinding(root, root.findViewById(R.id.splash_view),
                root.findViewById(R.id.nav_view), root.findViewById(R.id.nav_host_fragment_activity_home_page));
    }
}

package navigation.shadow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.media.m;

import com.torviria.core.utils.z_2;
import com.torviria.widget.navigation.VBottomNavigationView;

import java.util.ArrayList;

import app.util2.ReflectUtils;
import app.util.ViewFinder;
import app.tasks.DispatchRunnable;

/**
 * Manages a decor-level shadow overlay for a bottom navigation view. The overlay is created lazily
 * and reached through reflection.
 */
public final class BottomNavShadowHelper {


    public VBottomNavigationView navigationView;
    public VBottomNavigationView navigationViewCache;
    public VBottomNavigationView parentView;
    public m shadowTransition;
    public Object shadowOverlay;
    /**
     * Static, so the color lookup is done once per process; 0 means not yet resolved.
     */
    public static int shadowColorId;
    public boolean enabled;
    public ArrayList targetViews;
    public ArrayList clearTargets;
    public ArrayList childTargets;

    public final boolean canShowShadow() {
        // Shadow is shown only when the responsive state's b equals 2, the feature is enabled, and
        // the view is attached. It assumes navigationView is non-null.
        if ((this.navigationView.getResponsiveState() != null && this.navigationView.getResponsiveState().b == 2) && this.enabled && this.navigationView.isAttachedToWindow()) {
            return true;
        }
        return false;
    }

    public final void attachShadow() {
        // Once created, the overlay is reused and never recreated.
        if (this.shadowOverlay != null) {
            return;
        }
        if (this.canShowShadow()) {
            Context context = this.navigationView.getContext();
            // Gives up quietly when no Activity or Window can be found for the context.
            Activity activity = z_2.j(context);
            if (activity == null) {
                return;
            }

            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            if (shadowColorId == 0) {
                shadowColorId = ViewFinder.getResourceIdentifier(
                        context,
                        "vigour_shadow_light_background",
                        "color",
                        context.getPackageName());
            }
            this.shadowOverlay = z_2.s(
                    shadowColorId, decorView);
        }
    }

    public final void detachShadow() {
        if (this.shadowOverlay == null) {
            return;
        }
        // The target lists are cleared before the overlay forgets this parent's targets. The
        // overlay reference itself is kept.
        this.targetViews.clear();
        this.clearTargets.clear();
        this.childTargets.clear();
        ReflectUtils.invokeMethod(
                this.shadowOverlay,
                "clearTargetsByParent",
                new Class[]{View.class},
                new Object[]{this.parentView},
                null);
    }

    public final void refreshShadow() {
        this.attachShadow();
        // The condition is rechecked, since attachShadow may have returned early without creating
        // an overlay.
        if (!this.canShowShadow()) {
            return;
        }
        if (this.shadowOverlay == null) {
            return;
        }
        // The work is posted to the view so it runs on the UI thread after the current layout
        // pass.
        DispatchRunnable run = new DispatchRunnable(1, this);
        this.navigationView.post(run);
    }
}

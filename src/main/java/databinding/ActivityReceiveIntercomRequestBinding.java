/*
 * A plain holder for the incoming talk request screen's twenty views, with no inflate or lookup of
 * its own. Whoever builds it must pass each view in the constructor's parameter order, and getRoot
 * returns rootView typed as NestedScrollView.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.walkietalkie.biz_common.ui.NoPaddingTextView;

/**
 * Binding of activity_receive_intercom_request, the incoming talk request screen; the activity
 * looks its views up and builds it (blurView is the view blurViewBg).
 */
public final class ActivityReceiveIntercomRequestBinding implements ViewBinding {
    /**
     * rootView and scrollRoot are separate parameters of the same type; whether they hold one view
     * or two depends on what the caller passes.
     */
    public final NestedScrollView rootView;
    public final View blurView;
    public final TextView bodyTip;
    public final LinearLayout bottomContainer;
    public final ConstraintLayout innerHeaderContainer;
    public final View middleSpacer;
    public final View navOccupationView;
    public final TextView receiveAgree;
    public final TextView receiveAgreeTips;
    public final VGridLinearLayout receiveBodyLayout;
    public final TextView receiveBodyState;
    public final NoPaddingTextView receiveDesc;
    public final ImageView receiveLine;
    public final NoPaddingTextView receiveName;
    public final TextView receiveRefuse;
    public final TextView receiveRefuseDay;
    public final ImageView receiveSos;
    public final NestedScrollView scrollRoot;
    public final NoPaddingTextView sosBody;
    public final View topSpacer;

    /**
     * Parameters are positional, and several in a row share a type, such as receiveRefuse and
     * receiveRefuseDay, or receiveName and sosBody. Swapping two of them in a call still compiles
     * but binds the wrong view, and nulls are stored as given.
     */
    public ActivityReceiveIntercomRequestBinding(NestedScrollView rootView, View blurView, TextView bodyTip,
            LinearLayout bottomContainer, ConstraintLayout innerHeaderContainer, View middleSpacer,
            View navOccupationView, TextView receiveAgree, TextView receiveAgreeTips,
            VGridLinearLayout receiveBodyLayout, TextView receiveBodyState, NoPaddingTextView receiveDesc,
            ImageView receiveLine, NoPaddingTextView receiveName, TextView receiveRefuse,
            TextView receiveRefuseDay, ImageView receiveSos, NestedScrollView scrollRoot,
            NoPaddingTextView sosBody, View topSpacer) {
        this.rootView = rootView;
        this.blurView = blurView;
        this.bodyTip = bodyTip;
        this.bottomContainer = bottomContainer;
        this.innerHeaderContainer = innerHeaderContainer;
        this.middleSpacer = middleSpacer;
        this.navOccupationView = navOccupationView;
        this.receiveAgree = receiveAgree;
        this.receiveAgreeTips = receiveAgreeTips;
        this.receiveBodyLayout = receiveBodyLayout;
        this.receiveBodyState = receiveBodyState;
        this.receiveDesc = receiveDesc;
        this.receiveLine = receiveLine;
        this.receiveName = receiveName;
        this.receiveRefuse = receiveRefuse;
        this.receiveRefuseDay = receiveRefuseDay;
        this.receiveSos = receiveSos;
        this.scrollRoot = scrollRoot;
        this.sosBody = sosBody;
        this.topSpacer = topSpacer;
    }

    @Override
    public NestedScrollView getRoot() {
        // The return type narrows ViewBinding's View to NestedScrollView, so callers can scroll
        // the root without a cast.
        return rootView;
    }
}

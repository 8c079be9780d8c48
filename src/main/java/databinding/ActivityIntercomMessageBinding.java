/*
 * Inflates the message history layout and resolves every child view once in the private
 * constructor, so inflate is the only way to get an instance. getRoot returns the inflated top
 * view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.walkietalkie.biz_chat.R;

/**
 * Binding of activity_intercom_message, the message history with one device (messageList and
 * rvMessages are the one list).
 */
public final class ActivityIntercomMessageBinding implements ViewBinding {
    public final View root;
    public final View titleBar;
    public final TextView titleText;
    public final View overflowButton;
    public final View anchorView;
    public final VRecyclerView messageList;
    public final VRecyclerView rvMessages;
    public final View loadingView;
    public final View loadingTip;
    public final View unreadTip;
    public final TextView unreadText;
    public final View btnScrollToBottom;
    public final View bottomLayout;
    public final TextView emptyView;

    /**
     * Lookups run once, at construction; an id missing from the layout leaves its field null.
     */
    private ActivityIntercomMessageBinding(View root) {
        this.root = root;
        // titleBar is the view with id toolbar, typed as View so its class does not matter here.
        this.titleBar = root.findViewById(R.id.toolbar);
        this.titleText = root.findViewById(R.id.title_text);
        this.overflowButton = root.findViewById(R.id.overflow_button);
        this.anchorView = root.findViewById(R.id.anchor_view);
        this.messageList = root.findViewById(R.id.message_list);
        // This aliases rather than looking the view up again: both fields refer to the same
        // RecyclerView, so adapter or scroll changes through either show in the other.
        this.rvMessages = this.messageList;
        this.loadingView = root.findViewById(R.id.loading_view);
        this.loadingTip = root.findViewById(R.id.loading_tip);
        this.unreadTip = root.findViewById(R.id.unread_tips_layout);
        this.unreadText = root.findViewById(R.id.unread_text_tip);
        this.btnScrollToBottom = root.findViewById(R.id.btn_scroll_to_bottom);
        this.bottomLayout = root.findViewById(R.id.bottom_view);
        this.emptyView = root.findViewById(R.id.empty_view);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityIntercomMessageBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the caller must attach the root itself.
        return new ActivityIntercomMessageBinding(inflater.inflate(R.layout.activity_intercom_message, null, false));
    }
}

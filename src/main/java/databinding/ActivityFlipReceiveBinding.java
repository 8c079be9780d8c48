/*
 * Holds the views of the flip-screen talk request layout. inflate builds the layout without a
 * parent and finds each child by id, the constructor stores them, and getRoot returns the top view
 * for the caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.walkietalkie.biz_chat.R;

/** Binding of activity_flip_receive, the talk request on a flip phone's outer screen. */
public final class ActivityFlipReceiveBinding implements ViewBinding {
    public final View root;
    public final TextView deviceName;
    public final TextView receiveDesc;
    public final TextView bodyConditionHint;
    public final TextView stateConflictHint;
    public final TextView rejectText;
    public final TextView todayNoRemainText;
    public final TextView acceptText;
    public final ImageView sosStatus;

    public ActivityFlipReceiveBinding(View root, TextView deviceName, TextView receiveDesc,
            TextView bodyConditionHint, TextView stateConflictHint, TextView rejectText,
            TextView todayNoRemainText, TextView acceptText, ImageView sosStatus) {
        this.root = root;
        this.deviceName = deviceName;
        this.receiveDesc = receiveDesc;
        this.bodyConditionHint = bodyConditionHint;
        this.stateConflictHint = stateConflictHint;
        this.rejectText = rejectText;
        this.todayNoRemainText = todayNoRemainText;
        this.acceptText = acceptText;
        this.sosStatus = sosStatus;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityFlipReceiveBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's layout parameters from the XML are
        // not applied, and the view stays detached until the caller adds it.
        View root = inflater.inflate(R.layout.activity_flip_receive, null, false);
        // The arguments follow the constructor's parameter order. findViewById returns null for an
        // id absent from the layout, and that field would then hold null with no error raised
        // here.
        return new ActivityFlipReceiveBinding(root, root.findViewById(R.id.device_name),
                root.findViewById(R.id.receive_desc), root.findViewById(R.id.body_condition_hint),
                root.findViewById(R.id.state_conflict_hint), root.findViewById(R.id.reject_text),
                root.findViewById(R.id.today_no_remain_text), root.findViewById(R.id.accept_text),
                root.findViewById(R.id.sos_status));
    }
}

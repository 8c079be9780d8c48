package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.vivo.walkietalkie.biz_chat.R;

/**
 * Binding of fragment_intercom_list, the intercom tab. Callers cast the views: listRoot and
 * commonLayout (the same view) to VCommonLayoutCoordinator, locationView to VRecyclerView,
 * statusContainer to GuideView, secondaryView to VBlankView, titleView to GuideBlueToothView,
 * switchButton to CustomRefreshLayout.
 */
public final class FragmentIntercomListBinding implements ViewBinding {
    public final View root;
    public final View listRoot;
    public final View commonLayout;
    public final View locationView;
    public final View statusContainer;
    public final View secondaryView;
    public final View titleView;
    public final View switchButton;

    /**
     * Field names do not follow the ids: locationView holds the history device list,
     * statusContainer the startup guide, titleView the Bluetooth guide.
     */
    private FragmentIntercomListBinding(View root) {
        this.root = root;
        this.listRoot = root.findViewById(R.id.common_layout);
        this.commonLayout = this.listRoot;
        this.locationView = root.findViewById(R.id.history_device_recyclerview);
        this.statusContainer = root.findViewById(R.id.startup_guide_view);
        this.secondaryView = root.findViewById(R.id.no_devices_blank_view);
        this.titleView = root.findViewById(R.id.bluetooth_guide_view);
        this.switchButton = root.findViewById(R.id.recycler_view_nested_layout_container);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The layout is inflated detached (attachToRoot false). The parent only supplies layout
     * params, and the caller adds getRoot() to the hierarchy.
     */
    public static FragmentIntercomListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new FragmentIntercomListBinding(inflater.inflate(R.layout.fragment_intercom_list, parent, false));
    }
}

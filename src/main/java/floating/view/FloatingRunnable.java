/*
 * Runs one of three actions against a FloatingRequestView, chosen by the action code. Code 0
 * refuses the Bluetooth connection for the shown device and clears its pending flag. Code 1 gives
 * the card an accessibility description and focus. Any other code marks the name view selected
 * only when its text is wider than the view.
 */
package floating.view;

import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;

public final class FloatingRunnable implements Runnable {
    public final int action;
    public final FloatingRequestView owner;

    public FloatingRunnable(final FloatingRequestView owner, final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        FloatingRequestView floatingView;
        floatingView = owner;

        switch (action) {
            case 0: {
                if (floatingView.requestInfo != null) {
                    // requestInfo is checked because it may be null by the time this runs on the
                    // pool thread; the connection call passes false for the shown deviceId.
                    BluetoothSdkManager.getInstance(floatingView.context).agreeConnectBleDevice(floatingView.requestInfo.deviceId, false);
                    floatingView.requestInfo.pending = false;
                }
                break;
            }

            case 1: {
                    // The description joins the name and title text with a comma; focus is
                    // requested only after the view is made focusable in both modes.
                    floatingView.rootView.setContentDescription(floatingView.nameView.getText() + "," + floatingView.nameTitleView.getText());
                    floatingView.rootView.setFocusable(true);
                    floatingView.rootView.setFocusableInTouchMode(true);
                    if (floatingView.rootView.isFocusable()) {
                        floatingView.rootView.requestFocus();
                    }
                }
                break;

            default: {
                    // Compares the measured text width in pixels with the view's current width, so
                    // it relies on the view being laid out; at width 0, any non-empty text gets
                    // selected.
                    if (floatingView.nameView.getPaint().measureText(floatingView.nameView.getText().toString()) > floatingView.nameView.getWidth()) {
                        floatingView.nameView.setSelected(true);
                    } else {
                        floatingView.nameView.setSelected(false);
                    }
                }
                break;

        }
    }
}

/*
 * Turns the milliseconds left in a countdown into an elapsed-time label and a pluralized wait
 * message on a HelpDetailSheet. The shown value is capped at the Bluetooth SDK's duration, and the
 * sheet's isWaiting flag is updated. updateCountdown is meant to be called on each tick with the
 * time remaining.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.res.Resources;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver;
import com.vivo.walkietalkie.biz_common.container.BluetoothManagerApi;

public final class HelpDetailCountdownListener implements SdkObserver {
    public final HelpDetailSheet sheet;

    public HelpDetailCountdownListener(HelpDetailSheet helpDetailSheet) {
        this.sheet = helpDetailSheet;
    }

    public final void updateCountdown(long millisLeft) {
        // Integer division plus one gives whole seconds: 4500 ms gives 5, 999 gives 1, 0 gives 1,
        // and an exact 1000 gives 2.
        long seconds = (millisLeft / 1000) + 1;
        LogUtils.debug("HelpDetailSheet", "onTick:" + seconds);
        HelpDetailSheet helpDetailSheet = this.sheet;
        BluetoothManagerApi bluetoothManagerApi = helpDetailSheet.bluetoothSdk;
        // The cap applies only when an SDK is present. Example: duration 60000 ms and 60000 ms
        // left gives 61 seconds; 61000 is greater than 60000, so 60 is shown.
        if (bluetoothManagerApi != null && seconds * 1000 > bluetoothManagerApi.getDuration()) {
            seconds = helpDetailSheet.bluetoothSdk.getDuration() / 1000;
        }
        String formatElapsedTime = DateUtils.formatElapsedTime(seconds);
        helpDetailSheet.contentBinding.speakStatusText.setText(formatElapsedTime);
        Object[] objArr = new Object[1];
        int shownSeconds = (int) seconds;
        TextView textView = helpDetailSheet.contentBinding.statusText;
        Resources resources = helpDetailSheet.getResources();
        objArr[0] = Integer.valueOf(shownSeconds);
        textView.setText(resources.getQuantityString(R.plurals.help_detail_wait_text_new, shownSeconds, objArr));
        // isWaiting is false only when the shown value is 0. For non-negative input that happens
        // only when the duration cap is under 1000 ms.
        helpDetailSheet.isWaiting = shownSeconds != 0;
        helpDetailSheet.contentBinding.statusText.setTextColor(helpDetailSheet.getResources().getColor(R.color.black_47));
        // The speak button's content description takes the label's text, not the timer text just
        // set.
        helpDetailSheet.contentBinding.speakButton.setContentDescription(helpDetailSheet.contentBinding.speakLabel.getText().toString());
    }
}

package com.vivo.walkietalkie.biz_common.ui;

import kotlin.jvm.functions.Function0;


/**
 * One action class for several sheet commands; mode 0 runs the sheet action, 1 and 2 toggle mute,
 * 3 and above show the disconnect dialog.
 */
public final class HelpSheetInvoker implements Function0 {
    public final int mode;
    public final HelpDetailSheet sheet;

    public HelpSheetInvoker(HelpDetailSheet helpDetailSheet, int mode) {
        this.mode = mode;
        this.sheet = helpDetailSheet;
    }

    @Override // action.Function0
    public final Object invoke() {
        HelpDetailSheet helpDetailSheet = this.sheet;
        switch (this.mode) {
            case 0:
                HelpDetailSheet.onSpeakButtonClick(helpDetailSheet);
                break;
            // 1 and 2 are the real-time-play label and the mute animation; 3 and 4 the stop label
            // and button (the order the sheet sets them in).
            case 1:
                helpDetailSheet.onMuteClick();
                break;
            case 2:
                helpDetailSheet.onMuteClick();
                break;
            case 3:
                helpDetailSheet.showDisconnectDialog();
                break;
            default:
                helpDetailSheet.showDisconnectDialog();
                break;
        }
        // Always returns null because the action has no result.
        return null;
    }
}

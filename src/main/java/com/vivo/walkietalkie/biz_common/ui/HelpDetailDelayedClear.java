/*
 * Runnable that blanks a HelpDetailSheet's status text when run. Type 0 keeps the text when
 * isRequestSent is Boolean.TRUE; any other type clears it unconditionally.
 */
package com.vivo.walkietalkie.biz_common.ui;

public final class HelpDetailDelayedClear implements Runnable {

    public final int type;

    public final HelpDetailSheet sheet;

    public HelpDetailDelayedClear(HelpDetailSheet helpDetailSheet, int type) {
        this.type = type;
        this.sheet = helpDetailSheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                HelpDetailSheet helpDetailSheet = this.sheet;
                // Boolean.TRUE.equals treats a null isRequestSent as not sent, so the text is
                // cleared.
                if (!Boolean.TRUE.equals(helpDetailSheet.isRequestSent)) {
                    helpDetailSheet.contentBinding.statusText.setText("");
                    return;
                }
                return;
            default:
                this.sheet.contentBinding.statusText.setText("");
                return;
        }
    }
}

/*
 * Delayed task posted by SheetStateHandler after a detail sheet collapses (type 0) or expands (any
 * other type). Both branches re-apply the sheet's stored status if more than statusDelay ms have
 * passed since the absolute value of statusTimestamp. Both then reset slideDirection to 0.
 */
package com.vivo.walkietalkie.biz_common.ui;

public final class SheetStateRunnable implements Runnable {

    public final int type;

    public final SheetStateHandler handler;

    public SheetStateRunnable(SheetStateHandler sheetStateHandler, int i10) {
        this.type = i10;
        this.handler = sheetStateHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                SheetStateHandler sheetStateHandler = this.handler;
                long currentTimeMillis = System.currentTimeMillis() - Math.abs(((HelpDetailSheet) sheetStateHandler.sheet).statusTimestamp);
                HelpDetailSheet helpDetailSheet = (HelpDetailSheet) sheetStateHandler.sheet;
                // Example: with statusDelay 300, a timestamp 250 ms ago leaves the status
                // untouched, while 400 ms ago re-applies it; slideDirection is reset either way.
                if (currentTimeMillis > helpDetailSheet.statusDelay) {
                    helpDetailSheet.setStatus(helpDetailSheet.status);
                }
                helpDetailSheet.slideDirection = 0;
                return;
            default:
                SheetStateHandler sheetStateHandler2 = this.handler;
                long currentTimeMillis2 = System.currentTimeMillis() - Math.abs(((HelpDetailSheet) sheetStateHandler2.sheet).statusTimestamp);
                HelpDetailSheet helpDetailSheet2 = (HelpDetailSheet) sheetStateHandler2.sheet;
                if (currentTimeMillis2 > helpDetailSheet2.statusDelay) {
                    helpDetailSheet2.setStatus(helpDetailSheet2.status);
                }
                helpDetailSheet2.slideDirection = 0;
                return;
        }
    }
}

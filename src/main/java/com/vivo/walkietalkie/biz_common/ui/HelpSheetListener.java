package com.vivo.walkietalkie.biz_common.ui;

/** The own-SOS sheet's "end SOS" (HelpListSheet.setOnEndSOSListener). */
public interface HelpSheetListener {
    void onEndSosClick();
}

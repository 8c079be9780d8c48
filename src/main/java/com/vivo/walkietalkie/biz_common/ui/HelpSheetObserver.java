package com.vivo.walkietalkie.biz_common.ui;

public interface HelpSheetObserver {
}

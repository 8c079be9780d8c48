package com.vivo.walkietalkie.biz_common.ui;

import com.vivo.walkietalkie.biz_common.data.UserViewData;

/**
 * Binds user view data to a sheet and exposes its label, whether it shows, and its status.
 */
public interface UserViewBinder {
    String getLabel();

    boolean isShowing();

    void setStatus(int i10);

    void setViewData(UserViewData userViewData);
}

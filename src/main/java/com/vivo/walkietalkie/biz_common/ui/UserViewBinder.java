package com.vivo.walkietalkie.biz_common.ui;

import com.vivo.walkietalkie.biz_common.data.UserViewData;

/**
 * Binds user view data to a view and exposes its label, selection and status.
 */
public interface UserViewBinder {
    String getLabel();

    boolean isSelected();

    void setStatus(int i10);

    void setViewData(UserViewData userViewData);
}

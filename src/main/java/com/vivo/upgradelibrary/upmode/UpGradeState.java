package com.vivo.upgradelibrary.upmode;

/** Why a silent upgrade stopped, as told to the host's UpgradeStateCallBack. */
public enum UpGradeState {
    /**
     * Every constant is a cancel reason; none reports success.
     */
    CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED,
    CANCELED_WITH_LOW_DISK,
    CANCELED_WITH_NONE_NETWORK,
    CANCELED_WITH_LOW_POWER,
    CANCELED_WITH_DOWNLOAD_FAILED
}

package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * Result of one download step: a numeric code, a retry count and a message. toString shows only
 * the code and the message.
 */
public class DownloadState {
    private int code;
    private int retryCount;
    private String msg;

    public DownloadState(int code, int retryCount, String msg) {
        this.code = code;
        this.retryCount = retryCount;
        this.msg = msg;
    }

    public DownloadState(int code, String msg) {
        this.code = code;
        // The two-argument form sets retryCount to 0xa.
        this.retryCount = 0xa;
        this.msg = msg;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Overwrites the code with 0x16, the value DownloadFailedTask checks before skipping the
     * medium-threshold reset.
     */
    public final void markCompleted() {
        code = 0x16;
    }

    public final String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DownloadState{");
        builder.append("code=").append(code);
        builder.append(", msg='").append(msg).append("'}");
        return builder.toString();
    }
}

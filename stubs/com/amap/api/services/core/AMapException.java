// Stand-in for the AMap search SDK (com.amap.api:search): its cloud geocoding and routing cannot be reached here; answers are made from the input.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /**
     * Only two codes exist here; the real class defines many more.
     */
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_INVALID_PARAMETER = 1901;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

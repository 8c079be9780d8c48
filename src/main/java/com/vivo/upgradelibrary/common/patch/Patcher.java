package com.vivo.upgradelibrary.common.patch;

import com.vivo.upgradelibrary.common.bean.PatchRequest;

/** Builds the new apk from the installed one and a downloaded patch (incremental update). */
public interface Patcher {
    /** The patch type sent to the server ("0": no patches). */
    String getSupportedPatchType();

    /** The patcher's config value reported with the query ("0": patches off). */
    String getConfigValue();

    /** 0 when the new apk was written to the request's release path. */
    int patch(PatchRequest request);
}

/*
 * One-method callback given a single untyped result, returning nothing.
 */
package com.vivo.walkietalkie.biz_common.ui;

public interface HelpDetailResultCallback {
    public void onResult(Object result);
}

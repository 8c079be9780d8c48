/*
 * Holds four static wrapper objects, each built once at class load from the INSTANCE singleton of
 * a DownloadCityScreen lambda holder, a false flag and a fixed int key, so every screen that reads
 * a field gets the same object.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap;

public abstract class DownloadCityScreenLambdas {

    public static final androidx.compose.runtime.internal.a_2 lambda1 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$DownloadCityScreenKt$lambda_1$1.INSTANCE, false, -416334759);

    public static final androidx.compose.runtime.internal.a_2 lambda2 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$DownloadCityScreenKt$lambda_2$1.INSTANCE, false, 2139189661);

    public static final androidx.compose.runtime.internal.a_2 lambda3 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$DownloadCityScreenKt$lambda_3$1.INSTANCE, false, -884724568);

    static {
        // Only loads the lambda-4 holder class; the value itself is not used.
        int lambda4State = ComposableSingletons$DownloadCityScreenKt$lambda_4$1.INIT_STATE;
    }

    /**
     * Built after the static block above, because Java runs static field initializers and static
     * blocks in source order.
     */
    public static final androidx.compose.runtime.internal.a_2 lambda5 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$DownloadCityScreenKt$lambda_5$1.INSTANCE, false, -1729448777);
}

/*
 * One class implementing several unrelated interfaces, with its behaviour picked by the final
 * layoutType code. The Compose-view constructor fixes the code at 11 and the animator constructor
 * fixes it at 6; both ignore their arguments. fetchUrl is a static helper that does not depend on
 * layoutType.
 */
package app.grid;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.compose.ui.platform.AndroidComposeView;

import app.common.ValueProvider;
import app.net.HttpResponse;
import app.view.ViewStateCallback;
import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/// Grid 系统生成工厂类 (merged with other roles; its grid role, the static members and the
/// layoutType-0 instance, is app.grid.GridSystemUtils)
public final class GridSystemFactory implements ViewStateCallback, androidx.work.h, com.google.gson.internal.i_2, ValueProvider {

    public final int layoutType;
    public static GridSystemFactory defaultInstance;

    public GridSystemFactory(int layoutType) {
        this.layoutType = layoutType;
    }

    public GridSystemFactory(AndroidComposeView view) {
        this.layoutType = 11;
    }

    public GridSystemFactory(int[] values, ValueAnimator animator) {
        this.layoutType = 6;
    }

    @Override
    public Object m0() {
        // Code 7 yields a new empty ArrayList, and every other code, including 0, 6 and 11, yields
        // a new empty LinkedTreeMap.
        switch (this.layoutType) {
            case 7:
                return new ArrayList<>();
            default:
                return new LinkedTreeMap<>();
        }
    }

    @Override
    public void h(final View view, final boolean b) {
    }

    /**
     * Opens the connection, sets GET and connects before wrapping it. A malformed URL or a failed
     * connect throws IOException.
     */
    public static HttpResponse fetchUrl(final String url) throws IOException {
        final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        return new HttpResponse(httpURLConnection);
    }
}

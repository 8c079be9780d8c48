package com.torviria.widget.smartrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.walkietalkie.biz_common.ui.CustomRefreshLayout;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists' refresh frame: a pull past the list's top moves the list down (damped), the app's
 * scroller listener hears the drag and its end, and the list springs back when the drag ends.
 */
@RunWith(RobolectricTestRunner.class)
public class VSmartRefreshLayoutTest {

    @Test
    public void pullPastTheTopMovesTheListAndSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRefreshLayout layout = new CustomRefreshLayout(activity, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        activity.setContentView(layout);
        List<String> heard = new ArrayList<>();
        // Calls are recorded in order, so the test sees "close" on the drag and "open" when it
        // ends.
        layout.setCustomScrollerListener(new HelpDetailActionListener() {
            @Override
            public void onClose() {
                heard.add("close");
            }

            @Override
            public void onOpen() {
                heard.add("open");
            }
        });

        // the list is at its top and the finger pulls down by 200 px: the list leaves it unconsumed
        assertTrue(list.startNestedScroll(View.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        // dyUnconsumed is -200: the list at its top takes none of the pull, so all 200 px reach
        // the layout.
        list.dispatchNestedScroll(0, 0, 0, -200, null, ViewCompat.TYPE_TOUCH);

        // Damping keeps spinner strictly between 0 and 200, and the list's translationY must equal
        // it exactly.
        assertTrue(layout.spinner > 0 && layout.spinner < 200);
        assertEquals(layout.spinner, list.getTranslationY(), 0f);
        assertEquals(List.of("close"), heard);

        // Ending the nested scroll reports "open" at once, before any spring-back time has passed.
        list.stopNestedScroll(ViewCompat.TYPE_TOUCH);
        assertEquals(List.of("close", "open"), heard);
        // 400 ms of looper time must be enough for the spring-back to bring spinner and
        // translation to 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));

        assertEquals(0, layout.spinner);
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}

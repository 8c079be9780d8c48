package com.vivo.walkietalkie;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;


import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The code reads resources by the numbers of the first commit's R copies: the build keeps them. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void homePageIdsKeepTheirNumbers() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // If the build renumbers these resources, the fixed numbers fail here first.
        assertEquals(2131492897, R.layout.activity_home_page);
        // The number must still name the same entry, not only exist.
        assertEquals("splash_view", res.getResourceEntryName(2131297336));
        assertEquals("nav_host_fragment_activity_home_page", res.getResourceEntryName(2131296959));
    }
}

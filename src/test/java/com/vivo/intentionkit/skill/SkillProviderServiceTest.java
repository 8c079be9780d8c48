/*
 * Checks that creating a skill provider service runs its registration hook and that onBind returns
 * a binder pointing back at that same service. A minimal subclass registers a single entry keyed
 * "demo".
 */
package com.vivo.intentionkit.skill;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

import providerbinder.SkillProviderBinder;

/** A skill provider registers its skills on creation and hands the intent engine its binder. */
@RunWith(RobolectricTestRunner.class)
public class SkillProviderServiceTest {

    public static class DemoSkillService extends AbsSkillProviderService {
        @Override
        public void registerSkills(LinkedHashMap<String, Object> skills) {
            // The service itself is stored as the value, so the test can look it up by key and
            // compare it by identity with the binder's service.
            skills.put("demo", this);
        }
    }

    @Test
    public void createdServiceBindsWithItsRegisteredSkills() {
        DemoSkillService service = Robolectric.buildService(DemoSkillService.class).create().get();

        assertTrue(service.skills.containsKey("demo"));
        assertSame(service, ((SkillProviderBinder) service.onBind(new Intent())).service);
    }
}

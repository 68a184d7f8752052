/*
 * Checks under Robolectric that Preferences.isFirstRun answers true on its first call and false on
 * the two calls after it, so the call both reads and records the first run.
 */
package com.brarolia.digistore.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void firstRunIsTrueOnlyOnce() {
        assertTrue(Preferences.isFirstRun(RuntimeEnvironment.getApplication()));
        assertFalse(Preferences.isFirstRun(RuntimeEnvironment.getApplication()));
        assertFalse(Preferences.isFirstRun(RuntimeEnvironment.getApplication()));
    }
}

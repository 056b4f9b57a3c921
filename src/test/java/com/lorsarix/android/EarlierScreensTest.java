/*
 * Checks that ActivityMe and ActivityLink are registered with the default EventBus once built
 * through the whole start-up lifecycle, and that destroying each one removes it.
 */
package com.lorsarix.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screens of the earlier version that follow the event bus. */
@RunWith(RobolectricTestRunner.class)
public class EarlierScreensTest {

    @Test
    public void destroyedScreensLeaveTheEventBus() {
        for (Class<? extends Activity> screen : new Class[] {ActivityMe.class, ActivityLink.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            assertTrue(EventBus.getDefault().isRegistered(controller.get()));
            controller.destroy();
            // The screen's simple name is the failure message, so a failure tells which of the two
            // screens stayed registered.
            assertFalse(screen.getSimpleName(), EventBus.getDefault().isRegistered(controller.get()));
        }
    }
}

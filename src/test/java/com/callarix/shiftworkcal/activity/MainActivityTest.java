package com.callarix.shiftworkcal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartShowsTutorialOverCalendar() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity.IntentForResult tutorial = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(tutorial);
        assertEquals(TutorialActivity.class.getName(), tutorial.intent.getComponent().getClassName());
        assertEquals(1000, tutorial.requestCode);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("AdBannerFragment") != null);
    }
}

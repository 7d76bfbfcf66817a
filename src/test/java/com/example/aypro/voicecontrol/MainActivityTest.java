/*
 * Checks that the package's launch intent resolves to MainActivity with a framework action bar,
 * and that each of its three menu items starts the matching screen, whose layout holds a known
 * view. The three arrays are read by the same index, so item i, screen i and view i must stay
 * aligned when one is added; each started intent is only recorded, so the screen is built from it
 * to prove its layout inflates.
 */
package com.example.aypro.voicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.aypro.voicecontrol.Activity.ActivationActivity;
import com.example.aypro.voicecontrol.Activity.CommandActivity;
import com.example.aypro.voicecontrol.Activity.LocationActivity;
import com.example.aypro.voicecontrol.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivityWhoseMenuOpensEachScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.aypro.voicecontrol");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertNotNull(main.getActionBar());

        int[] items = {R.id.action_commands, R.id.action_locations, R.id.action_activation};
        Class<?>[] screens = {CommandActivity.class, LocationActivity.class, ActivationActivity.class};
        int[] views = {R.id.listView, R.id.listView, R.id.activate_button};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], started).setup().get();
            assertNotNull(screen.findViewById(views[i]));
        }
    }
}

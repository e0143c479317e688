package com.syralix.streamix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.syralix.streamix.testing.Screens;
import com.syralix.streamix.view.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does: the manifest's Application and launcher activity, the
 * permissions granted by the user, the main looper run past the splash. Prints what the screen
 * then shows (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesHome() throws Exception {
        assertTrue(Screens.app() instanceof StreamixApplication);
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        Activity splash = Screens.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Screens.waitFor("the splash to finish", splash::isFinishing);

        Activity home = Screens.startNext(splash);
        System.out.println("[start] " + home.getClass().getSimpleName() + ": " + Screens.texts(home.getWindow().getDecorView()));
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.connect)));
    }
}

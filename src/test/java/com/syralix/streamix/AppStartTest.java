package com.syralix.streamix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syralix.streamix.testing.Screens;
import com.syralix.streamix.view.home.HomeActivity;

import org.junit.After;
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
        Activity home = Screens.launched().get();
        System.out.println("[start] " + home.getClass().getSimpleName() + ": " + Screens.texts(home.getWindow().getDecorView()));
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.connect)));
    }

    @After
    public void close() {
        Screens.closeAll();
    }
}

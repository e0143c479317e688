package com.syralix.streamix.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.syralix.hollylib.utils.SPUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.testing.Screens;
import com.syralix.streamix.utils.DataUtil;
import com.syralix.streamix.view.about.HollyAboutActivity;
import com.syralix.streamix.view.about.language.LanguageSettingActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the launcher through Home and About to the language screen; a checked box is
 * stored and every open screen comes back in that language.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {
    @Test
    public void checkingALanguageStoresItAndRecreatesTheOpenScreensInIt() throws Exception {
        ActivityController<?> home = Screens.launched();
        Screens.click(home.get().findViewById(R.id.iv_about));
        ActivityController<?> about = Screens.next(home.get());
        assertEquals(HollyAboutActivity.class, about.get().getClass());
        Screens.click((View) Screens.withText(about.get().getWindow().getDecorView(), "Language").getParent());
        ActivityController<?> language = Screens.next(about.get());
        assertEquals(LanguageSettingActivity.class, language.get().getClass());
        ActivityController<?>[] open = {home, about, language};

        // nothing stored: the English system language is the choice
        switchTo(language, R.id.cb_language_china, R.id.cb_language_english, 0, open, "连接", "语言设置", "语言");
        // the recreated screens follow each further change too
        switchTo(language, R.id.cb_language_english, R.id.cb_language_china, 1, open, "Connect", "Language", "Language");
        switchTo(language, R.id.cb_language_china, R.id.cb_language_english, 0, open, "连接", "语言设置", "语言");

        // the recreated About's update check still reaches its handlers: online, the update server down
        String probe = System.getProperty("streamix.net.probe");
        try (ServerSocket up = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("streamix.net.probe", "http://127.0.0.1:" + up.getLocalPort() + "/");
            Screens.click((View) Screens.withText(about.get().getWindow().getDecorView(), about.get().getString(R.string.about_check_version)).getParent());
            Screens.waitFor("the upgrade_error toast", () -> Screens.app().getString(R.string.upgrade_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("streamix.net.probe", probe);
        }
    }

    /**
     * Checks box (the other one shown checked), then: the other box is unchecked, stored is the
     * choice, each open screen is a new instance showing its text, with box checked.
     */
    private static void switchTo(ActivityController<?> language, int box, int other, int stored,
                                 ActivityController<?>[] open, String... shown) {
        CheckBox checked = language.get().findViewById(box), unchecked = language.get().findViewById(other);
        assertFalse(checked.isChecked());
        assertTrue(unchecked.isChecked());
        Activity[] before = new Activity[open.length];
        for (int i = 0; i < open.length; i++) before[i] = open[i].get();
        Screens.click(checked);
        assertFalse(unchecked.isChecked());
        assertEquals(stored, SPUtils.getInstance().getSelectLanguage());
        assertEquals(stored == 0, DataUtil.isChinese());
        assertEquals(shown[0], Screens.app().getString(R.string.connect)); // toasts use the app's resources
        for (int i = 0; i < open.length; i++) {
            assertTrue(before[i] + " recreated", before[i].isDestroyed());
            List<String> texts = Screens.texts(open[i].get().getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains(shown[i]));
        }
        assertTrue(((CheckBox) language.get().findViewById(box)).isChecked());
        assertFalse(((CheckBox) language.get().findViewById(other)).isChecked());
    }

    @After
    public void close() {
        Screens.closeAll();
    }
}

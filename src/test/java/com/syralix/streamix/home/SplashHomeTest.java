/*
 * Runs the launcher's splash screen, Home and the privacy pages under Robolectric. RxJava's
 * computation scheduler is replaced with a TestScheduler, so the splash delay passes only when a
 * test advances the clock, and io work runs inline on the calling thread. Language comes from the
 * "zh" qualifier or a stored SPUtils choice. Tests then step through the consent dialog, the
 * permission request and the refusal dialog by clicking views and feeding results through
 * ShadowActivity. After each test, the screens are closed and the RxJava hooks are reset, so the
 * replaced schedulers do not leak into other tests.
 */
package com.syralix.streamix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selsatix.libnddipserver.NddipServerUtils;
import com.syralix.hollylib.utils.SPUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.testing.Screens;
import com.syralix.streamix.utils.DataUtil;
import com.syralix.streamix.view.about.HollyAboutActivity;
import com.syralix.streamix.view.connect.ConnectDeviceActivity;
import com.syralix.streamix.view.home.HomeActivity;
import com.syralix.streamix.view.home.splash.PrivateProtocolActivity;
import com.syralix.streamix.view.home.splash.PrivateProtocolDialog;
import com.syralix.streamix.view.home.splash.SplashActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's splash (consent, permissions), the privacy texts and Home's entries.
 * The splash's 1.5 s timer runs on a test clock.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {
    /**
     * JUnit creates a new instance per test, so each test gets a fresh clock starting at zero.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void clock() {
        // The handlers are installed in @Before, ahead of any launch, so the splash timer is
        // scheduled on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // trampoline runs io work right away on the subscribing thread, so its results are in
        // place by the next idle.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        Screens.closeAll();
        RxJavaPlugins.reset();
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseAgreeStoresConsentAndGoesHome() throws Exception {
        SplashActivity splash = launch();
        assertLogo(splash, R.mipmap.ic_splash_logo_cn);
        // 1499 ms is 1 ms short of the 1500 ms delay, so no dialog appears yet; consentDialog then
        // advances 1500 ms more, which passes the deadline.
        clock.advanceTimeBy(1499, TimeUnit.MILLISECONDS);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        PrivateProtocolDialog dialog = consentDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals(splash.getString(R.string.private_dialog_title), ((TextView) root.findViewById(R.id.private_title)).getText().toString());
        Spanned text = (Spanned) ((TextView) root.findViewById(R.id.private_content)).getText();
        // The consent text holds two links, each also coloured: two ClickableSpans and two
        // ForegroundColorSpans.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);

        Screens.withText(root, splash.getString(R.string.agree)).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Consent is stored when agree is clicked, before the permission request is answered.
        assertTrue(DataUtil.isAgreePrivatePolicy());
        // Granting every permission finishes the splash and starts Home.
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class, Screens.startNext(splash).getClass());
    }

    @Test
    public void storedChineseChoiceOnEnglishSystemAsksConsentAndDisagreeCloses() {
        // Stored choice 0 selects Chinese, so the Chinese logo and the consent dialog appear on an
        // English system.
        SPUtils.getInstance().saveLanguage(0);
        SplashActivity splash = launch();
        assertLogo(splash, R.mipmap.ic_splash_logo_cn);
        PrivateProtocolDialog dialog = consentDialog();
        // The disagree button is found by its Chinese label because the dialog follows the stored
        // language.
        Screens.withText(dialog.getWindow().getDecorView(), "不同意").performClick();
        idle();
        // The -1 default shows that disagreeing actually stored 0, rather than leaving the key
        // unset.
        assertEquals(0, SPUtils.getInstance().getInt("agree_private_policy", -1));
        assertTrue(splash.isFinishing());
        // No started activity shows that disagreeing closes the app without reaching Home.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "zh")
    public void eachLinkOpensItsTextAndBackCloses() throws Exception {
        SplashActivity splash = launch();
        TextView content = consentDialog().getWindow().getDecorView().findViewById(R.id.private_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The links are in text order: the privacy policy first, then the user agreement, matching
        // the titles and starts arrays.
        int[] titles = {R.string.private_policy_title, R.string.user_agreement_title};
        String[] starts = {"本政策说明", "使用本应用即表示"};
        for (int i = 0; i < 2; i++) {
            // Calling onClick with the content view does what a tap on the link does.
            links[i].onClick(content);
            PrivateProtocolActivity page = Screens.startNext(splash);
            assertEquals(splash.getString(titles[i]), ((TextView) page.findViewById(R.id.tv_private_title)).getText().toString());
            assertTrue(((TextView) page.findViewById(R.id.tv_private_content)).getText().toString().startsWith(starts[i]));
            page.findViewById(R.id.iv_private_back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseOnceAgreedAsksPermissionsWithoutDialog() {
        DataUtil.saveAgreePrivatePolicy(true);
        SplashActivity splash = launch();
        countDown();
        assertNull(ShadowDialog.getLatestDialog());
        // With consent already stored, the countdown leads straight to a permission request.
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void englishSkipsConsentAndRefusalOffersSettingsThenRetriesOrCloses() {
        // The controller is kept so the test can later cycle the lifecycle, as a return from
        // Settings would.
        ActivityController<SplashActivity> controller = Screens.open(SplashActivity.class, Screens.launchIntent());
        SplashActivity splash = controller.get();
        assertLogo(splash, R.mipmap.ic_splash_logo_en);
        countDown();
        MaterialDialog refused = refuse(splash);
        // The positive action opens this package's app details settings, and the splash stays open
        // to await the return.
        refused.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.syralix.streamix", settings.getDataString());
        assertFalse(splash.isFinishing());

        // After this lifecycle cycle, the test advances the clock again and the permission is
        // requested a second time.
        controller.pause().stop().restart().start().resume();
        countDown();
        refused = refuse(splash);
        // The negative action closes the dialog and finishes the splash.
        refused.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertFalse(refused.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeEntriesOpenTheirRoutes() throws Exception {
        HomeActivity home = Screens.start(HomeActivity.class, null);
        int[] views = {R.id.btn_connect, R.id.iv_scan, R.id.iv_about};
        // Both btn_connect and iv_scan open ConnectDeviceActivity; isScan is true only for
        // iv_scan, which is index 1.
        Class<?>[] opens = {ConnectDeviceActivity.class, ConnectDeviceActivity.class, HollyAboutActivity.class};
        for (int i = 0; i < 3; i++) {
            home.findViewById(views[i]).performClick();
            idle();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            if (i < 2) {
                ActivityController<ConnectDeviceActivity> connect = Screens.open(ConnectDeviceActivity.class, started);
                assertEquals(i == 1, connect.get().isScan);
                // Each connect screen is destroyed before the next entry is clicked.
                connect.pause().stop().destroy();
            }
        }
    }

    @Test
    public void leavingHomeReleasesTheNddipClient() throws Exception {
        ActivityController<HomeActivity> controller = Screens.open(HomeActivity.class, null);
        Field released = NddipServerUtils.class.getDeclaredField("released");
        released.setAccessible(true);
        // Setting the private released field to false first means true after destroy can only come
        // from HomeActivity's teardown.
        released.set(NddipServerUtils.getInstance(), false);
        controller.pause().stop().destroy();
        assertTrue((Boolean) released.get(NddipServerUtils.getInstance()));
    }

    private static SplashActivity launch() {
        return Screens.start(SplashActivity.class, Screens.launchIntent());
    }

    private void countDown() {
        clock.advanceTimeBy(1500, TimeUnit.MILLISECONDS);
        idle();
    }

    private PrivateProtocolDialog consentDialog() {
        countDown();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivateProtocolDialog && dialog.isShowing());
        return (PrivateProtocolDialog) dialog;
    }

    private static MaterialDialog refuse(Activity splash) {
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    /** Answers the pending permission request as the system's dialog does. */
    private static void answerPermissions(Activity activity, int answer) {
        ShadowActivity sa = shadowOf(activity);
        // Robolectric runs the permission request as an activity started for result; its intent is
        // needed to deliver the answer.
        Intent req = sa.peekNextStartedActivityForResult().intent;
        String[] names = sa.getLastRequestedPermission().requestedPermissions;
        int[] grants = new int[names.length];
        // Every requested permission gets the same answer.
        java.util.Arrays.fill(grants, answer);
        sa.receiveResult(req, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
        // Taking the request off the for-result queue lets a later request in the same test be
        // peeked, as the settings retry needs.
        sa.getNextStartedActivityForResult();
        idle();
    }

    private static void assertLogo(Activity splash, int logo) {
        ImageView img = splash.findViewById(R.id.logo_img);
        // getCreatedFromResId reports the resource the drawable was loaded from, which tells the
        // Chinese logo from the English one.
        assertEquals(logo, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    private static void idle() {
        // Idling runs posted main-thread work such as dialog dismissals, the click handlers and
        // activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives the About screen and its update check, download and install under Robolectric, against an
 * HTTP server on loopback that serves files from ROOT. The static block starts that server and
 * sets the update URL before the app's download manager reads it; online() resets the reply state
 * before each test and points the network probe at the live server. Tests reach About through
 * about(), which first closes every open screen, and check() clicks the check row and returns the
 * dialog that replaces the waiting one. The counters served and holding let tests wait until a
 * reply has ended or has paused midway.
 */
package com.syralix.streamix.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.sun.net.httpserver.HttpServer;
import com.syralix.hollylib.widget.dialog.EasyWaitDialog;
import com.syralix.streamix.R;
import com.syralix.streamix.testing.Screens;
import com.syralix.streamix.utils.DataUtil;
import com.syralix.streamix.view.about.HollyAboutActivity;
import com.syralix.streamix.view.about.contact.ContactUsActivity;
import com.syralix.streamix.view.about.language.LanguageSettingActivity;
import com.syralix.streamix.view.home.HomeActivity;
import com.syralix.streamix.view.home.splash.PrivateProtocolActivity;
import com.syralix.streamix.view.widget.dialog.BottomProgressDialog;
import com.syralix.streamix.view.widget.dialog.EasyDialogUtils;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * About and the update check, download and install, against the update server
 * stand-in (stubs/update-server) served on loopback; replies overrides a path's body or status.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the package names no class): AppDownloadManager reads the update URL and
// its apk folder once per sandbox, so no other test class may load it first.
@Config(instrumentedPackages = "com.syralix.streamix.about.sandbox")
public class AboutUpdateTest {
    /**
     * Files are read from stubs/update-server below the basedir system property, or below the
     * working folder when it is unset; a request path such as /apk/streamix.apk maps to the file
     * at that relative path.
     */
    private static final File ROOT = new File(System.getProperty("basedir", "."), "stubs/update-server");
    /**
     * Per-path overrides, cleared before each test: a three-digit value is sent as that bare
     * status, and any other value as a 200 body in place of the file.
     */
    private static final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Bumped in finally, so it counts every ended exchange, failed and cancelled ones included;
     * tests compare it with a value taken before an action to know a reply is over.
     */
    private static final AtomicInteger served = new AtomicInteger();
    /**
     * Counts replies that have sent their first half and stopped at the gate, so a test can know a
     * fetch is in flight before releasing it.
     */
    private static final AtomicInteger holding = new AtomicInteger();
    /**
     * A reply is held only when its path equals gated and gate is non-null; gated alone holds
     * nothing, which lets online() preset the apk path with no latch.
     */
    private static volatile String gated;
    private static volatile CountDownLatch gate;
    private static final String UP, DOWN;
    private static final Path SDCARD;

    static {
        try {
            // Port 0 lets the system pick a free port, read back below to build UP.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                try {
                    String path = ex.getRequestURI().getPath(), reply = replies.get(path);
                    File file = new File(ROOT, path);
                    // A path with no override and no file becomes a 404; "/" maps to ROOT itself,
                    // a folder, so the probe URL gets this 404, which still is an answer.
                    if (reply == null && !file.isFile()) reply = "404";
                    if (reply != null && reply.matches("\\d{3}")) {
                        // A length of -1 sends the status with no body.
                        ex.sendResponseHeaders(Integer.parseInt(reply), -1);
                        return;
                    }
                    byte[] body = reply != null ? reply.getBytes() : Files.readAllBytes(file.toPath());
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream out = ex.getResponseBody();
                    // gate is read once per request, so swapping the latch later does not affect a
                    // reply already started.
                    CountDownLatch held = path.equals(gated) ? gate : null;
                    // Half is rounded down: a 1001-byte body sends 500 bytes, waits at the latch,
                    // then sends the other 501.
                    int half = held == null ? 0 : body.length / 2;
                    out.write(body, 0, half);
                    // Flushing pushes the first half to the client before the wait, so the app can
                    // report progress meanwhile.
                    out.flush();
                    if (held != null) {
                        holding.incrementAndGet();
                        held.await();
                    }
                    out.write(body, half, body.length - half);
                } catch (Exception e) {
                    // the client went away (a cancelled download)
                } finally {
                    // Runs after a full reply, a status-only reply and a failed write alike, so
                    // served moves once per request.
                    ex.close();
                    served.incrementAndGet();
                }
            });
            // A cached pool gives each exchange its own thread, so a held reply does not block the
            // silent check or other requests.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            UP = "http://127.0.0.1:" + server.getAddress().getPort();
            int closed;
            // The socket takes a free port and is closed at once, leaving a port where this class
            // runs no listener; requests to DOWN therefore fail to connect.
            try (ServerSocket s = new ServerSocket(0, 1, server.getAddress().getAddress())) {
                closed = s.getLocalPort();
            }
            DOWN = "http://127.0.0.1:" + closed + "/";
            // One temp folder serves as external storage for the whole class.
            SDCARD = Files.createTempDirectory("sdcard");
        } catch (Exception e) {
            // Makes loading the class fail, so every test errors out if the server cannot start.
            throw new ExceptionInInitializerError(e);
        }
        // read by AppDownloadManager's static block, which runs after this one
        System.setProperty("streamix.update.url", UP);
    }

    @Before
    public void online() {
        replies.clear();
        // The apk path is marked for holding but gate stays null, so the apk is sent whole until a
        // test sets a latch.
        gated = "/apk/streamix.apk";
        gate = null;
        // Tests that want no network switch this to DOWN.
        System.setProperty("streamix.net.probe", UP + "/");
        // mounted storage, one folder for the whole class (the apk folder is fixed at first use)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        // Root and public folder are both SDCARD, so DataUtil.getRootPath("") resolves inside it
        // and the apk lands at SDCARD/upgrade/app/streamix.apk.
        ShadowEnvironment.setExternalStoragePublicDirectory(SDCARD);
    }

    @Test
    public void aboutShowsVersionLanguagePrivacyAndRows() throws Exception {
        HollyAboutActivity about = about();
        View root = about.getWindow().getDecorView();
        // Read from the package so the assertion follows whatever the manifest holds.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(Screens.texts(root).contains("V" + version));
        assertTrue(Screens.texts(root).contains("English"));
        // the resume's silent check found version 2 > 1: the red dot
        Screens.waitFor("the red dot", () -> redDot(about).getVisibility() == View.VISIBLE);
        assertEquals(0, ShadowToast.shownToastCount());

        TextView privacy = about.findViewById(R.id.tv_private_mine);
        Spanned text = (Spanned) privacy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        List<String> opened = new ArrayList<>();
        // Each link must open PrivateProtocolActivity with its own visible text as the
        // PRIVATE_INTENT extra; the list then fixes their order, privacy policy before user
        // agreement.
        for (ClickableSpan link : links) {
            link.onClick(privacy);
            // getNextStartedActivity takes intents in start order, so each click's intent is read
            // right after that click.
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(PrivateProtocolActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString(), intent.getStringExtra("PRIVATE_INTENT"));
            opened.add(intent.getStringExtra("PRIVATE_INTENT"));
        }
        assertEquals(Arrays.asList(str(R.string.private_policy_title), str(R.string.user_agreement_title)), opened);
        row(about, R.string.about_language_setting).performClick();
        assertEquals(LanguageSettingActivity.class.getName(), Screens.nextStarted(about).getComponent().getClassName());
        about.findViewById(R.id.tv_contact).performClick();
        assertEquals(ContactUsActivity.class.getName(), Screens.nextStarted(about).getComponent().getClassName());
    }

    @Test
    public void checkShowsUpdateDialogLatestToastOrNoNetwork() throws Exception {
        // newer, on mobile data (Robolectric's default network)
        HollyAboutActivity about = about();
        // Robolectric's default active network is mobile data, hence the mobile-data tip under the
        // update message.
        EasyDialogUtils dialog = check(about);
        assertEquals(about.getString(R.string.app_need_update), dialogText(dialog, R.id.dialog_txt));
        assertEquals(about.getString(R.string.is_mobile_connected), dialogText(dialog, R.id.dialog_txt_tips));
        assertEquals(View.VISIBLE, redDot(about).getVisibility());

        // A lastversion of 1 is no newer than the app's version, so the asked check toasts and the
        // red dot is hidden.
        replies.put("/streamix_update.txt", "{\"AppName\": \"Streamix\", \"android\": {\"apkName\": \"streamix.apk\", \"lastversion\": \"1\"}}");
        about = about();
        row(about, R.string.about_check_version).performClick();
        Screens.waitFor("the latest-version toast", () -> str(R.string.app_latest_version).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the waiting one; the latest-version result must close it
        // without opening another.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, redDot(about).getVisibility());

        // about() skips its served-request wait for this probe, and the check must show the
        // network-check message.
        System.setProperty("streamix.net.probe", DOWN);
        dialog = check(about());
        assertEquals(about.getString(R.string.app_check_net), dialogText(dialog, R.id.dialog_txt));
    }

    @Test
    public void okDownloadsWithProgressThenInstallsThroughFileProvider() throws Exception {
        // Switching to Wi-Fi is what hides the mobile-data tip asserted below.
        shadowOf(Screens.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        gate = new CountDownLatch(1);
        HollyAboutActivity about = about();
        EasyDialogUtils update = check(about);
        assertEquals(View.GONE, update.findViewById(R.id.dialog_txt_tips).getVisibility());
        update.getActionButton(DialogAction.POSITIVE).performClick();

        BottomProgressDialog progress = (BottomProgressDialog) ShadowDialog.getLatestDialog();
        String half = about.getString(R.string.downloading) + " 50%";
        // While the apk reply is held at its first half, the progress text must read downloading
        // plus 50%.
        Screens.waitFor("50% shown", () -> half.equals(dialogText(progress, R.id.tv_progress)));
        gate.countDown();
        // Releasing the gate lets the download finish; the test waits for a new dialog to replace
        // the progress one.
        Screens.waitFor("the install dialog", () -> ShadowDialog.getLatestDialog() != progress);
        assertFalse(progress.isShowing());
        EasyDialogUtils install = (EasyDialogUtils) ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.app_need_install), dialogText(install, R.id.dialog_txt));
        install.getActionButton(DialogAction.POSITIVE).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The apk is offered through the app's FileProvider authority under its root path, with
        // read permission granted on the content URI.
        assertEquals("content://com.syralix.streamix.fileprovider/root/upgrade/app/streamix.apk", intent.getData().toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Byte-for-byte equality with the served file shows the two halves were joined in order.
        assertArrayEquals(Files.readAllBytes(new File(ROOT, "apk/streamix.apk").toPath()),
                Files.readAllBytes(new File(DataUtil.getRootPath("") + "/upgrade/app/streamix.apk").toPath()));
    }

    @Test
    public void downloadCancelledOrFailed() throws Exception {
        gate = new CountDownLatch(1);
        HollyAboutActivity about = about();
        check(about).getActionButton(DialogAction.POSITIVE).performClick();
        BottomProgressDialog progress = (BottomProgressDialog) ShadowDialog.getLatestDialog();
        Screens.waitFor("progress", () -> dialogText(progress, R.id.tv_progress).endsWith("50%"));
        // Sampled before the cancel so the wait below knows when the held exchange has ended,
        // whether its last write succeeded or failed.
        int before = served.get();
        progress.findViewById(R.id.tv_bottom_btn).performClick();
        // The progress dialog must close at once, while the reply is still held.
        assertFalse(progress.isShowing());
        gate.countDown();
        Screens.waitFor("the held apk reply to end", () -> served.get() > before);
        // Draining the main looper runs whatever the ended download queued; none of it may open
        // the install dialog or toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(progress, ShadowDialog.getLatestDialog());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // A bare 500 on the apk path makes the download fail.
        replies.put("/apk/streamix.apk", "500");
        check(about = about()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitFor("the upgrade_error toast", () -> str(R.string.upgrade_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedOrMissingUpdateFileToastsOnAskedCheck() throws Exception {
        // With the update file at 404, the check on resume must stay silent and only the asked
        // check toasts upgrade_error.
        replies.put("/streamix_update.txt", "404");
        HollyAboutActivity about = about();
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // the silent check stays silent
        row(about, R.string.about_check_version).performClick();
        Screens.waitFor("the upgrade_error toast", () -> str(R.string.upgrade_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the fetched file is removed before its success reaches the main looper
        replies.clear();
        about = about();
        // The fetched update file is kept under the cache folder by the same name; matching the
        // served file's length shows the silent check wrote it in full.
        File cached = new File(about.getCacheDir(), "streamix_update.txt");
        long size = new File(ROOT, "streamix_update.txt").length();
        Screens.waitFor("the silent check's file", () -> cached.length() == size);
        assertTrue(cached.delete());
        // This time the update file reply is held midway, so the asked check's fetch is caught in
        // flight.
        gated = "/streamix_update.txt";
        gate = new CountDownLatch(1);
        int before = holding.get();
        row(about, R.string.about_check_version).performClick();
        // holding, not served, tells the first half is out, since served moves only when an
        // exchange ends.
        Screens.waitFor("the update file reply held", () -> holding.get() > before);
        gate.countDown();
        long end = System.currentTimeMillis() + 5000;
        while (cached.length() < size && System.currentTimeMillis() < end) Thread.sleep(5);
        // assertTrue also proves the file was there to delete.
        assertTrue(cached.delete());
        Screens.waitFor("the upgrade_error_common toast", () -> str(R.string.upgrade_error_common).equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void close() {
        // the view models of screens left open would answer the next screen's messages
        Screens.closeAll();
        // Idling after closing runs the closed screens' queued main-looper work now rather than
        // during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's about icon opens About; waits for the resume's silent check to be served. */
    private HollyAboutActivity about() throws ClassNotFoundException {
        // Closing first leaves About as the only open screen each time it is reached.
        close();
        HomeActivity home = Screens.start(HomeActivity.class, null);
        // Sampled before the click so the wait below needs one more ended request, the one sent by
        // the resume's silent check.
        int before = served.get();
        home.findViewById(R.id.iv_about).performClick();
        HollyAboutActivity about = Screens.startNext(home);
        // With the probe on DOWN the wait is skipped, as the test then expects no served request
        // to count.
        if (!DOWN.equals(System.getProperty("streamix.net.probe"))) {
            Screens.waitFor("the silent check", () -> served.get() > before);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    /** Clicks the check row: the waiting dialog shows, then the dialog that follows it. */
    private EasyDialogUtils check(HollyAboutActivity about) {
        row(about, R.string.about_check_version).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The waiting dialog must be showing right after the click, before any reply is back.
        assertTrue(waiting instanceof EasyWaitDialog && waiting.isShowing());
        Screens.waitFor("a dialog after the wait", () -> ShadowDialog.getLatestDialog() != waiting);
        assertFalse(waiting.isShowing());
        return (EasyDialogUtils) ShadowDialog.getLatestDialog();
    }

    private static View row(Activity about, int label) {
        // A row is found through its label's text view, whose parent is the clickable row.
        return (View) Screens.withText(about.getWindow().getDecorView(), about.getString(label)).getParent();
    }

    private static View redDot(Activity about) {
        // The red dot is the check row's child at index 1.
        return ((ViewGroup) row(about, R.string.about_check_version)).getChildAt(1);
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String str(int string) {
        return Screens.app().getString(string);
    }
}

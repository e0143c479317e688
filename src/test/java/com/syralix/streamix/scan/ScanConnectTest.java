/*
 * Drives the connect screen from Home under Robolectric to check QR scanning. A code holding a
 * receiver id joins the NDDIP server and opens the push screen with its RTMP URL, bare text is
 * refused with a toast, and scan mode opens the web screen only for the exact page address. The
 * camera reads the PNG whose path showToCamera stores in a system property, so a test can paint a
 * code before or while the scanner runs. Before each test a TestScheduler replaces the Rx
 * computation scheduler, so its delays pass only when a test advances it. After each test the
 * screens are destroyed, the Rx hooks are reset, the NDDIP client is released and the camera
 * property is cleared.
 */
package com.syralix.streamix.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selsatix.libnddipserver.NddipServerUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.testing.Receivers;
import com.syralix.streamix.testing.Screens;
import com.syralix.streamix.view.connect.ConnectDeviceActivity;
import com.syralix.streamix.view.connect.InputConnectFragment;
import com.syralix.streamix.view.connect.ScanConnectFragment;
import com.syralix.streamix.view.connect.screen.ScreenInputActivity;
import com.syralix.streamix.view.video.VideoPushActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.nddip.NddipStandInServer;

/** Connect by QR code, and scan to a web page, from Home through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class ScanConnectTest {
    /**
     * The only address scan mode accepts. Tests check it word for word as the loaded URL and as
     * the "url" extra, and build the foreign address that embeds it from it.
     */
    private static final String PAGE = "https://sip.vendor.example/screen?id=7";
    /**
     * Static, so one server serves every test of the class; "123456" is the only receiver id it is
     * started with.
     */
    private static NddipStandInServer server;
    /**
     * A fresh directory for each test, holding the qr.png that the camera property points at.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit builds a new test instance per method, so each test gets a fresh scheduler whose
     * virtual clock starts at zero.
     */
    private final TestScheduler timer = new TestScheduler();

    @BeforeClass
    public static void startServer() throws Exception {
        // Receivers.start also points the streamix.nddip.url property at the server's loopback
        // port, so the app's NDDIP client reaches this server.
        server = Receivers.start("123456");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Receivers.stop(server);
    }

    @Before
    public void swapTimer() {
        // Returns the same timer whatever scheduler is asked for, and is installed before any
        // screen opens so their computation work is queued on it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
    }

    @After
    public void reset() {
        // Leaves the next test with no open screens, default Rx schedulers, a released NDDIP
        // client and no camera image.
        Screens.closeAll();
        RxJavaPlugins.reset();
        NddipServerUtils.getInstance().release();
        System.clearProperty("streamix.camera.image");
    }

    @Test
    public void scannedCodeJoinsReceiverAndOpensPush() throws Exception {
        // null paints a blank white image, so the scanner gets frames but finds no code while the
        // screen opens.
        showToCamera(null);
        ConnectDeviceActivity connect = Screens.fromHome(R.id.btn_connect);
        // Toggles to the scan fragment; nothing is started yet because no code is visible.
        Screens.click(switcher(connect));
        assertNull(shadowOf(connect).peekNextStartedActivity());
        // the scanner keeps reading frames until the code comes in front of the camera
        showToCamera("http://receiver.local/join?name=tv&id= 123456 ");
        // 500 ms of looper time lets the scanner take its next frame; waitFor then polls in real
        // time, for up to 10 s, until an activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.waitFor("the push screen", () -> shadowOf(connect).peekNextStartedActivity() != null);

        Intent push = shadowOf(connect).getNextStartedActivity();
        assertEquals(VideoPushActivity.class.getName(), push.getComponent().getClassName());
        // The push URL is the server's RTMP base plus the joiner the server recorded for 123456,
        // so it comes from the join itself.
        assertEquals(NddipStandInServer.RTMP_SERVER + server.getJoiner("123456"), push.getStringExtra("pushUrl"));
        assertEquals(200, shadowOf((Vibrator) connect.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // After opening the push screen, the connect screen is back on the input fragment and the
        // switcher is back on its scan label.
        assertTrue(shown(connect) instanceof InputConnectFragment);
        assertEquals(connect.getString(R.string.connect_scan_qrcode), switcher(connect).getText().toString());
    }

    @Test
    public void scannedTextWithoutCodeIsRefused() throws Exception {
        // The code is painted before the screen opens, so the first frame already holds six bare
        // digits without the address form.
        showToCamera("123456");
        ConnectDeviceActivity connect = Screens.fromHome(R.id.btn_connect);
        Screens.click(switcher(connect));
        // Refused text still vibrates for 200 ms but starts no activity.
        assertEquals(connect.getString(R.string.device_id_error), ShadowToast.getTextOfLatestToast());
        assertEquals(200, shadowOf((Vibrator) connect.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertNull(shadowOf(connect).getNextStartedActivity());
    }

    @Test
    public void switcherBackAndRestartLeadFromScannerToInput() throws Exception {
        // Opened directly rather than from Home, so the test keeps the controller and can drive
        // the lifecycle.
        ActivityController<ConnectDeviceActivity> controller = Screens.open(ConnectDeviceActivity.class, null);
        ConnectDeviceActivity connect = controller.get();
        Screens.click(switcher(connect));
        assertTrue(shown(connect) instanceof ScanConnectFragment);
        // While scanning, the switcher offers typing the 6-digit number; a second click returns to
        // input.
        assertEquals(connect.getString(R.string.connect_input_6num), switcher(connect).getText().toString());
        Screens.click(switcher(connect));
        assertTrue(shown(connect) instanceof InputConnectFragment);
        assertEquals(connect.getString(R.string.connect_scan_qrcode), switcher(connect).getText().toString());

        Screens.click(switcher(connect));
        // A stop and restart while scanning brings the screen back on the input fragment.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(connect) instanceof InputConnectFragment);
        assertEquals(connect.getString(R.string.connect_scan_qrcode), switcher(connect).getText().toString());

        Screens.click(switcher(connect));
        // Back while scanning only returns to input; the screen finishes on the second back.
        pressBack(connect);
        assertTrue(shown(connect) instanceof InputConnectFragment);
        assertEquals(connect.getString(R.string.connect_scan_qrcode), switcher(connect).getText().toString());
        assertFalse(connect.isFinishing());
        pressBack(connect);
        assertTrue(connect.isFinishing());
    }

    @Test
    public void scanModeOpensVendorPageInWebView() throws Exception {
        showToCamera(PAGE);
        // The scan icon opens the connect screen in scan mode: the screen-input text is shown and
        // the switcher is hidden.
        ConnectDeviceActivity connect = Screens.fromHome(R.id.iv_scan);
        assertNotNull(Screens.withText(connect.getWindow().getDecorView(), connect.getString(R.string.connect_screen_input)));
        assertEquals(View.INVISIBLE, switcher(connect).getVisibility());

        // The page code was in front of the camera from the start, so ScreenInputActivity has
        // already been started; startNext builds it from that intent.
        ScreenInputActivity page = Screens.startNext(connect);
        WebView web = page.findViewById(R.id.base_web_webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The loading dialog stays up until onPageFinished. The shadow WebView loads nothing, so
        // the test calls the client itself.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_internet_tip).getVisibility());
    }

    @Test
    public void scanModeIgnoresOtherTextsUntilTheNextSpot() throws Exception {
        // A foreign host that carries the receiver id starts nothing in scan mode.
        showToCamera("https://elsewhere.example/?id=123456");
        ConnectDeviceActivity connect = Screens.fromHome(R.id.iv_scan);
        assertNull(shadowOf(connect).getNextStartedActivity());
        // a foreign address that holds the vendor's address inside it
        showToCamera("https://elsewhere.example/?next=" + PAGE);
        // Advancing 3 s of virtual time lets the scanner read again. The embedded vendor address
        // is still refused.
        timer.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(connect).getNextStartedActivity());

        showToCamera(PAGE);
        timer.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(connect).getNextStartedActivity();
        assertEquals(ScreenInputActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE, next.getStringExtra("url"));
    }

    @Test
    public void failedLoadShowsTipEvenAfterThePageFinishes() {
        // Opened directly with the url extra, so no camera or server is involved.
        ScreenInputActivity page = Screens.start(ScreenInputActivity.class,
                new Intent(Screens.app(), ScreenInputActivity.class).putExtra("url", PAGE));
        WebView web = page.findViewById(R.id.base_web_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // an image of the page that fails leaves the page shown
        client.onReceivedError(web, request(false), error());
        client.onPageFinished(web, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_internet_tip).getVisibility());

        // A main-frame failure makes the next onPageFinished hide the dialog and the page and show
        // the tip.
        client.onReceivedError(web, request(true), error());
        client.onPageFinished(web, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_internet_tip).getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    /**
     * The same host-lookup failure is used for both requests, so only isForMainFrame differs
     * between the two cases.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }

    private static void pressBack(Activity activity) {
        // Only ACTION_DOWN is sent; the idle then runs whatever the key handling posted, such as
        // the fragment change.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView switcher(Activity activity) {
        return activity.findViewById(R.id.tv_switcher);
    }

    private static Fragment shown(ConnectDeviceActivity activity) {
        // The fragment currently held in the connect content container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.rel_connect_content);
    }

    /** Shows a QR code of the text, or no code for null, to the camera (the scanner reads the image file anew each frame). */
    private void showToCamera(String text) throws Exception {
        // Both branches are 240×240; BitMatrix(240) is square with no bits set, so every pixel
        // becomes white.
        BitMatrix matrix = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File image = new File(folder.getRoot(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file name stays the same, so a later call overwrites the image, and the next frame
        // the scanner reads shows the new code.
        System.setProperty("streamix.camera.image", image.getPath());
    }

    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            // Only the URL and the main-frame flag vary; the other fields are fixed for a plain
            // GET.
            public Uri getUrl() { return Uri.parse(mainFrame ? PAGE : "https://sip.vendor.example/logo.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}

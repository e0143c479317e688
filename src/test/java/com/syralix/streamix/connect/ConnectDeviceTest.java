/*
 * Drives the connect screen under Robolectric against a local NDDIP server that is started once
 * for the class and holds two receivers, one of them set to refuse joins. Each test enters a code
 * into code_input, clicks btn_connect and idles the main looper, then checks the toasts, the
 * progress dialog and the started push activity. After each test, every screen is closed and the
 * shared NddipServerUtils singleton is released. The test then waits until the server has no
 * connection left, so the next test never meets an old socket.
 */
package com.syralix.streamix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.selsatix.libnddipserver.NddipServerUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.testing.Receivers;
import com.syralix.streamix.testing.Screens;
import com.syralix.streamix.view.connect.ConnectDeviceActivity;
import com.syralix.streamix.view.connect.InputConnectFragment;
import com.syralix.streamix.view.video.VideoPushActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.nddip.NddipStandInServer;

/** Connect to a receiver by its six-digit code, through the NDDIP stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConnectDeviceTest {
    /**
     * RECEIVER accepts joins; REFUSING is registered too, but startServer makes it refuse, which
     * gives droppedUnknownOrRefusedShowsConnectFailed its refused case.
     */
    private static final String RECEIVER = "123456", REFUSING = "222222";
    private static NddipStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Receivers.start(RECEIVER, REFUSING);
        // The refusal is set once here and no test resets it, so it holds for every test in the
        // class.
        server.setRefuseJoin(REFUSING, true);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Receivers.stop(server);
    }

    @After
    public void release() {
        Screens.closeAll();
        NddipServerUtils.getInstance().release();
        // Waiting for an empty connection list keeps the next test's join from racing this test's
        // still-closing socket on the shared server.
        Screens.waitFor("the socket closed", () -> server.getConnections().isEmpty());
    }

    @Test
    public void knownReceiverOpensPushScreenWithPushUrl() throws Exception {
        ConnectDeviceActivity connect = Screens.fromHome(R.id.btn_connect);
        enterAndConnect(connect, RECEIVER);
        // After the click has been handled, the dialog is still showing because the join answer
        // arrives later on another thread.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.waitFor("the push screen", () -> shadowOf(connect).peekNextStartedActivity() != null);
        // The dialog is dismissed once the push screen has been started, while the connect screen
        // keeps its input fragment in rel_connect_content.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(connect.getSupportFragmentManager().findFragmentById(R.id.rel_connect_content) instanceof InputConnectFragment);
        // The expected URL is the server's RTMP prefix followed by the id that getJoiner reports
        // as having joined RECEIVER.
        String pushUrl = NddipStandInServer.RTMP_SERVER + server.getJoiner(RECEIVER);
        assertEquals(pushUrl, shadowOf(connect).peekNextStartedActivity().getStringExtra("pushUrl"));
        VideoPushActivity push = Screens.startNext(connect);
        assertEquals(pushUrl, push.pushUrl);
    }

    @Test
    public void codeOfOtherLengthShowsIdError() throws Exception {
        ConnectDeviceActivity connect = Screens.fromHome(R.id.btn_connect);
        // Both the empty code and a five-digit code are rejected before any network step, so no
        // dialog appears and no device joins.
        for (String code : new String[]{"", "12345"}) {
            enterAndConnect(connect, code);
            assertEquals(connect.getString(R.string.device_id_error), ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.getJoiner(RECEIVER));
    }

    @Test
    public void joinRefusedAtOnceShowsJoinFailed() throws Exception {
        ConnectDeviceActivity connect = Screens.fromHome(R.id.btn_connect);
        // With no active network, the failure shows synchronously: the device_join_failed toast is
        // already there after enterAndConnect idles, with no waiting.
        shadowOf((ConnectivityManager) connect.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        enterAndConnect(connect, RECEIVER);
        assertEquals(connect.getString(R.string.device_join_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A dropped connection, an unknown receiver and a refused join each end in device_connect_failed. */
    @Test
    public void droppedUnknownOrRefusedShowsConnectFailed() throws Exception {
        ConnectDeviceActivity connect = Screens.fromHome(R.id.btn_connect);
        NddipServerUtils nddip = NddipServerUtils.getInstance();
        String url = nddip.getServerURL();
        // Port 0 with a backlog of 1 binds a free loopback port; when try closes it, nothing
        // listens there, so the connection attempt is dropped.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            nddip.setServerURL("ws://127.0.0.1:" + closed.getLocalPort() + "/nddip");
        }
        expectConnectFailed(connect, RECEIVER);
        // Restoring the saved URL lets the next two cases reach the running server.
        nddip.setServerURL(url);
        // The code 654321 is not registered with the server, so it gives the unknown-receiver
        // case.
        expectConnectFailed(connect, "654321");
        expectConnectFailed(connect, REFUSING);
        assertNull(server.getJoiner(RECEIVER));
    }

    private void expectConnectFailed(ConnectDeviceActivity connect, String code) {
        // Without the reset, the wait below could match a device_connect_failed toast left by the
        // previous call.
        ShadowToast.reset();
        enterAndConnect(connect, code);
        // a connection that fails before join returns also shows device_join_failed, just before
        Screens.waitFor("device_connect_failed", () -> connect.getString(R.string.device_connect_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void enterAndConnect(ConnectDeviceActivity connect, String code) {
        ((EditText) connect.findViewById(R.id.code_input)).setText(code);
        connect.findViewById(R.id.btn_connect).performClick();
        // Idling runs the work the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

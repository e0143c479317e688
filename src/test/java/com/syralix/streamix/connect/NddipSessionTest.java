/*
 * Tests the NddipServerUtils singleton directly against a local NDDIP server holding one receiver.
 * Each test joins through join(), then sends commands or has the server send messages as the
 * receiver. It checks the strings that a listener appends to a shared event list. Because
 * callbacks add to that list while the test reads it, the list is a CopyOnWriteArrayList and every
 * check polls it through Screens.waitFor. After each test, the client is released and the test
 * waits for the server's connection list to empty. Two tests read the client's private Handler by
 * reflection and fire its timer messages at once instead of waiting.
 */
package com.syralix.streamix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatix.libnddipserver.NddipServerOnListener;
import com.selsatix.libnddipserver.NddipServerUtils;
import com.syralix.streamix.testing.Receivers;
import com.syralix.streamix.testing.Screens;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.nddip.NddipStandInServer;

/** NddipServerUtils commands and events with a joined receiver of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NddipSessionTest {
    private static final String RECEIVER = "345678";
    private static NddipStandInServer server;

    /**
     * Each callback adds one short string, for example onZoom(2) adds "zoom 2", so the tests
     * compare plain text.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private NddipServerUtils nddip;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Receivers.start(RECEIVER);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Receivers.stop(server);
    }

    @Before
    public void listen() {
        nddip = NddipServerUtils.getInstance();
        // A new listener is set before every test so that events from this singleton land in this
        // test instance's list.
        nddip.setOnServerListener(new NddipServerOnListener() {
            public void onConnected(String pushUrl, String playUrl, String name, String stream) { events.add("connected"); }
            public void onDisConnected(boolean reconnect, int code) { events.add("disconnected " + code); }
            public void onZoom(int zoom) { events.add("zoom " + zoom); }
            public void onTally(String state) { events.add("tally " + state); }
            public void onBeautify(String state) { events.add("beautify " + state); }
        });
    }

    @After
    public void release() {
        nddip.release();
        Screens.waitFor("the socket closed", () -> server.getConnections().isEmpty());
    }

    @Test
    public void commandsReachReceiverOnlyWhileJoined() {
        // Before any join, every command returns false; since each operand is false, || evaluates
        // all four calls.
        assertFalse(nddip.queryState() || nddip.sendBeautyState(1) || nddip.sendTallyState("1") || nddip.sendZoom(1));
        join();
        // These values are the receiver's initial state, reported in answer to the query that
        // join() sends.
        await("beautify 0", "tally 0");
        // The && form requires each call to return true; zoom produces no event here, so its
        // delivery is checked only through getReceived below.
        assertTrue(nddip.sendBeautyState(1) && nddip.sendTallyState("2") && nddip.sendZoom(-1) && nddip.queryState());
        await("beautify 1", "tally 2");
        // getReceived lists the message names the receiver got; sendZoom arrives as PTZ.
        assertTrue(server.getReceived(RECEIVER).containsAll(List.of("querystate", "beautify", "tally", "PTZ")));
    }

    /** PTZ, beautify and tally reach the listener both forwarded and sent directly. */
    @Test
    public void receiverEventsReachListener() {
        join();
        server.sendFromReceiver(RECEIVER, json("{msg:PTZ,zoom:2}"));
        server.sendFromReceiver(RECEIVER, json("{msg:beautify,state:'1'}"));
        server.sendFromReceiver(RECEIVER, json("{msg:tally,state:'1'}"));
        await("zoom 2", "beautify 1", "tally 1");
        server.sendDirectFromReceiver(RECEIVER, json("{msg:PTZ,zoom:3}"));
        server.sendDirectFromReceiver(RECEIVER, json("{msg:beautify,state:'3'}"));
        server.sendDirectFromReceiver(RECEIVER, json("{msg:tally,state:'3'}"));
        await("zoom 3", "beautify 3", "tally 3");
    }

    /** The receiver's leave (forwarded) and remove (direct) end the session with their codes. */
    @Test
    public void receiverLeaveAndRemoveEndSession() {
        join();
        server.sendFromReceiver(RECEIVER, json("{msg:leave}"));
        // The forwarded leave ends the session with code 18; afterwards queryState returns false.
        await("disconnected 18");
        assertFalse(nddip.queryState());
        join();
        JsonObject remove = json("{msg:remove}");
        // remove carries both device ids, so the joiner's id must be read after the second join,
        // which is the current session.
        remove.addProperty("srcdevid", RECEIVER);
        remove.addProperty("dstdevid", server.getJoiner(RECEIVER));
        server.sendDirectFromReceiver(RECEIVER, remove);
        await("disconnected 20");
        assertFalse(nddip.queryState());
    }

    @Test
    public void leaveAndReleaseEndSession() {
        join();
        // leave returns true only while joined; the check below shows that a second leave returns
        // false.
        assertTrue(nddip.leave());
        Screens.waitFor("the receiver to see leave", () -> server.getJoiner(RECEIVER) == null);
        assertFalse(nddip.queryState() || nddip.leave());
        join();
        nddip.release();
        // Release while joined must both clear the joiner on the server and close the socket.
        Screens.waitFor("logout and socket closed", () -> server.getConnections().isEmpty());
        assertNull(server.getJoiner(RECEIVER));
        assertFalse(nddip.queryState());
    }

    /** The heartbeat timer's message on the client's Handler pings the receiver while joined. */
    @Test
    public void heartbeatPingsWhileJoined() throws Exception {
        join();
        // Counting the earlier pings means only a ping caused by this message can pass the wait.
        int pings = Collections.frequency(server.getReceived(RECEIVER), "ping");
        Handler handler = handler();
        // Message 2 is the heartbeat; idling the handler's looper runs it now instead of when the
        // timer fires.
        handler.sendEmptyMessage(2);
        shadowOf(handler.getLooper()).idle();
        Screens.waitFor("a ping", () -> Collections.frequency(server.getReceived(RECEIVER), "ping") > pings);
    }

    /** A request timeout once the socket is lost leaves the join to the reconnect, which joins again. */
    @Test
    public void lostSocketIsJoinedAgainOnReconnect() throws Exception {
        join();
        // Clearing the list makes the later await("connected") see the reconnect's event, not the
        // first join's.
        events.clear();
        // Closing the sockets from the server side makes the client report disconnected with code
        // 15.
        server.getConnections().forEach(WebSocket::close);
        await("disconnected 15");
        Handler handler = handler();
        handler.sendEmptyMessage(1);
        shadowOf(handler.getLooper()).idle();
        await("connected");
    }

    /** The client's Handler, on which its timers post their messages (1 request timeout, 2 heartbeat). */
    private Handler handler() throws Exception {
        // The field is read by its name "handler", so renaming that private field breaks both
        // timer tests.
        Field field = NddipServerUtils.class.getDeclaredField("handler");
        field.setAccessible(true);
        return (Handler) field.get(nddip);
    }

    /**
     * Joins, then waits for the answer to a state query: the client handles messages in order, so
     * it has then finished with the join (and started its heartbeat) before the test goes on.
     */
    private void join() {
        events.clear();
        // join returns 0 when the request has been sent for the RTMP protocol; the connected event
        // confirms it.
        assertEquals(0, nddip.join(RECEIVER, NddipServerUtils.Protocol_rtmp));
        await("connected");
        assertTrue(nddip.queryState());
        // The query answer reaches the listener as a tally event, so any tally event shows the
        // join has been handled.
        Screens.waitFor("the state", () -> events.stream().anyMatch(e -> e.startsWith("tally")));
    }

    private void await(String... expected) {
        // containsAll ignores order and extra events; the joined names become the wait's
        // description on timeout.
        Screens.waitFor(String.join(", ", expected), () -> events.containsAll(List.of(expected)));
    }

    private static JsonObject json(String text) {
        // Gson's parseString parses leniently, so unquoted keys and values such as
        // {msg:PTZ,zoom:2} are accepted.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}

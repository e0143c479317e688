/*
 * Stand-in for the NDDIP signalling server and the receiver devices it forwards joins to: outside
 * servers and devices, not part of this project. Written from the project's client code
 * (com.selsatix.libnddipserver: NddipServerUtils, NddipMessageUtil, NddipServerResultDto).
 */
package standin.nddip;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * WebSocket server on 127.0.0.1 speaking the JSON of NddipMessageUtil. Receivers live in this
 * process; each answers forwarded join/ping/querystate and forgets its joiner on leave.
 * Usage: NddipStandInServer port receiverId... (port 0 = any free port).
 */
public class NddipStandInServer extends WebSocketServer {
    /** RTMP server handed out; the stream name (a device id) is appended to it. */
    public static final String RTMP_SERVER = "rtmp://127.0.0.1:1935/live/";
    /** Result of a refused join (a code NddipServerUtils.handleErrorCode acts on). */
    private static final int REFUSED = 5; // Error_App_Authorization

    private static class Receiver {
        final String id;
        String joiner;
        boolean refuse;
        String beautify = "0", tally = "0";
        final List<String> received = new ArrayList<>();  // msg of each message forwarded to it
        Receiver(String id) { this.id = id; }
    }

    private final Map<String, String> passwords = new HashMap<>();  // registered device id -> password
    // logged-in device id -> socket; its own lock, as onClose runs while stop() holds the server's
    private final Map<String, WebSocket> online = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Receiver> receivers = new LinkedHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Timer writeKick = new Timer("nddip-stand-in-writes", true);
    private int registered;

    public NddipStandInServer(int port, String... receiverIds) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        for (String id : receiverIds) receivers.put(id, new Receiver(id));
    }

    /** Starts the server, waits until it listens and returns the bound port. */
    public int startAndWait() throws InterruptedException {
        start();
        started.await();
        return getPort();
    }

    /** Makes a receiver refuse (or accept again) joins. */
    public synchronized void setRefuseJoin(String receiverId, boolean refuse) {
        receivers.get(receiverId).refuse = refuse;
    }

    /** The device id that joined the receiver, or null. */
    public synchronized String getJoiner(String receiverId) {
        return receivers.get(receiverId).joiner;
    }

    /** The msg of every message forwarded to the receiver so far (join, ping, PTZ, ...). */
    public synchronized List<String> getReceived(String receiverId) {
        return new ArrayList<>(receivers.get(receiverId).received);
    }

    /** Sends msg (e.g. {"msg":"tally","state":"1"}) to the receiver's joiner as is, with no forward envelope. */
    public synchronized boolean sendDirectFromReceiver(String receiverId, JsonObject msg) {
        Receiver rc = receivers.get(receiverId);
        WebSocket c = online.get(rc.joiner);
        if (c == null) return false;
        String op = str(msg, "msg");
        if ("leave".equals(op) || "remove".equals(op)) rc.joiner = null;
        c.send(msg.toString());
        return true;
    }

    /**
     * Makes a receiver send msgdata (e.g. {"msg":"PTZ","zoom":1}, tally/beautify with "state",
     * leave, remove) to the device that joined it, in a forward envelope. srcdevid/dstdevid are
     * added to msgdata when missing. False when nobody joined or the joiner is offline.
     */
    public synchronized boolean sendFromReceiver(String receiverId, JsonObject msgdata) {
        Receiver rc = receivers.get(receiverId);
        String to = rc.joiner;
        if (to == null) return false;
        msgdata = msgdata.deepCopy();
        if (!msgdata.has("srcdevid")) msgdata.addProperty("srcdevid", rc.id);
        if (!msgdata.has("dstdevid")) msgdata.addProperty("dstdevid", to);
        String op = str(msgdata, "msg");
        if ("leave".equals(op) || "remove".equals(op)) rc.joiner = null;
        return forward(rc.id, to, msgdata, 0);
    }

    /**
     * Java-WebSocket's selector thread turns a connection's write interest off once it has drained the
     * out-queue, which can undo the write demand of a reply queued meanwhile on a worker thread; that
     * reply would then wait for the next one. So the demand is renewed while a reply waits.
     */
    @Override
    public void onStart() {
        writeKick.schedule(new TimerTask() {
            @Override
            public void run() {
                for (WebSocket c : getConnections()) {
                    if (!((WebSocketImpl) c).outQueue.isEmpty()) onWriteDemand(c);
                }
            }
        }, 50, 50);
        started.countDown();
    }

    @Override
    public void stop(int timeout) throws InterruptedException {
        writeKick.cancel();
        super.stop(timeout);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        online.values().remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        String op = str(m, "msg");
        int msgid = m.has("msgid") ? m.get("msgid").getAsInt() : 0;
        JsonObject r = new JsonObject();
        r.addProperty("msgid", msgid);
        if ("reg".equals(op)) {
            String id = String.valueOf(10000001 + registered++);
            String password = UUID.randomUUID().toString().replace("-", "");
            passwords.put(id, password);
            reply(conn, r, "ackreg", 0);
            r.addProperty("deviceid", id);
            r.addProperty("password", password);
        } else if ("login".equals(op)) {
            String id = str(m, "deviceid");
            String password = passwords.get(id);
            int result = password == null ? 4 : password.equals(str(m, "password")) ? 0 : 3;
            reply(conn, r, "acklogin", result);
            if (result == 0) {
                online.put(id, conn);
                r.addProperty("deviceid", id);
                r.addProperty("rtmpserver", RTMP_SERVER);
                r.addProperty("rtmpstream", id);
                r.addProperty("rtmpplayurl", RTMP_SERVER + id);
            }
        } else if ("logout".equals(op)) {
            online.remove(str(m, "deviceid"), conn);
            return;
        } else if ("query".equals(op)) {
            String id = str(m, "deviceid");
            reply(conn, r, "ackquery", receivers.containsKey(id) ? 0 : 4);
            r.addProperty("deviceid", id);
        } else if ("forward".equals(op)) {
            String src = str(m, "srcdevid"), dst = str(m, "dstdevid");
            Receiver rc = receivers.get(dst);
            WebSocket peer = online.get(dst);
            r.addProperty("msg", "ackforward");
            r.addProperty("result", rc != null || peer != null ? 0 : 4);
            r.addProperty("srcdevid", src);
            r.addProperty("dstdevid", dst);
            conn.send(r.toString());
            if (rc != null) receive(rc, src, m.getAsJsonObject("msgdata"), msgid);
            else if (peer != null) peer.send(text);
            return;
        } else {
            return;
        }
        conn.send(r.toString());
    }

    private static void reply(WebSocket conn, JsonObject r, String op, int result) {
        r.addProperty("msg", op);
        r.addProperty("result", result);
    }

    /** A receiver handling a message forwarded to it by device src. */
    private void receive(Receiver rc, String src, JsonObject data, int msgid) {
        String op = str(data, "msg");
        rc.received.add(op);
        JsonObject out = new JsonObject();
        out.addProperty("msgid", msgid);
        if ("join".equals(op)) {
            if (rc.refuse) {
                out.addProperty("msg", "ackjoin");
                out.addProperty("result", REFUSED);
                out.addProperty("srcdevid", rc.id);
                out.addProperty("dstdevid", src);
                WebSocket c = online.get(src);
                if (c != null) c.send(out.toString());
                return;
            }
            rc.joiner = src;
            out.addProperty("msg", "ackjoin");
            out.addProperty("result", 0);
            out.addProperty("srcdevid", rc.id);
            out.addProperty("dstdevid", src);
            out.addProperty("rtmpserver", RTMP_SERVER);
            out.addProperty("rtmpstream", rc.id);
            out.addProperty("devicename", "Receiver " + rc.id);
            out.addProperty("localstream", rc.id);
        } else if ("ping".equals(op)) {
            out.addProperty("msg", "ping");
            out.addProperty("srcdevid", rc.id);
            out.addProperty("dstdevid", src);
        } else if ("querystate".equals(op)) {
            out.addProperty("msg", "ackquerystate");
            out.addProperty("beautify", rc.beautify);
            out.addProperty("tally", rc.tally);
        } else {
            if ("leave".equals(op) && src.equals(rc.joiner)) rc.joiner = null;
            if ("beautify".equals(op)) rc.beautify = str(data, "state");
            if ("tally".equals(op)) rc.tally = str(data, "state");
            return;
        }
        forward(rc.id, src, out, msgid);
    }

    private boolean forward(String from, String to, JsonObject msgdata, int msgid) {
        WebSocket c = online.get(to);
        if (c == null) return false;
        JsonObject env = new JsonObject();
        env.addProperty("msg", "forward");
        env.addProperty("srcdevid", from);
        env.addProperty("dstdevid", to);
        env.add("msgdata", msgdata);
        env.addProperty("msgid", msgid);
        c.send(env.toString());
        return true;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: NddipStandInServer <port, 0 = any> <receiverId>...");
            System.exit(2);
        }
        String[] ids = java.util.Arrays.copyOfRange(args, 1, args.length);
        int port = new NddipStandInServer(Integer.parseInt(args[0]), ids).startAndWait();
        System.out.println("NDDIP stand-in on ws://127.0.0.1:" + port + "/ receivers " + String.join(" ", ids));
    }
}

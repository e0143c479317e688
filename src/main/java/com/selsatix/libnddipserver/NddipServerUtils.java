/*
 * Pairs this Android device with one remote device through a WebSocket signalling server, then
 * reports the stream URLs and control messages to a listener. join() starts a reconnect thread and
 * opens the socket. Once it is open, sendRequest() sends the first unfinished step of a chain:
 * register, login, query, join. Each acknowledgement is handled in handleResponse(), which calls
 * sendRequest() again to move to the next step. A 15 second request timer and a 10 second
 * heartbeat timer post to a Handler, which tears the session down and rejoins. errCode, the
 * sequence counter and the step flags are shared by the socket thread, the timer threads and the
 * caller.
 */
package com.selsatix.libnddipserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class NddipServerUtils {

    /**
     * RTMP推流地址
     */
    public final static String Protocol_rtmppush = "rtmppush";

    /**
     * RTMP拉流地址
     */
    public final static String Protocol_rtmp = "rtmp";

    /**
     * RTSP拉流地址
     */
    public final static String Protocol_rtsp = "rtsp";

    /**
     * NRCP拉流（一对一）地址
     */
    public final static String Protocol_nrcp = "nrcp";

    /**
     * Single shared instance, created on the first init() call and reused by later ones.
     */
    private static NddipServerUtils instance;
    private Context context;


    private String appKey;
    private String appSecret;


    /**
     * 服务器URL
     */
    private String serverUrl = "ws://server.example/nddip";
    private WebSocketClient webSocketClient;

    private Timer heartbeatTimer;

    /**
     * Incremented by nextSequence() before every outgoing request. Replies whose msgid is positive
     * and differs from it are dropped as stale.
     */
    private int sequence = 0;

    /**
     * Sequence of the latest heartbeat ping, so that the ackforward answering it is ignored rather
     * than treated as a request result.
     */
    private int heartbeatSequence = 0;


    /**
     * Holds at most one pending request timeout, because startTimeout() cancels the previous timer
     * first.
     */
    private Timer timeoutTimer;

    /**
     * 设备名
     */
    private String deviceName;

    /**
     * 存储key名
     */
    private String prefsName = "LibNddipServerRegisterInfo";

    /**
     * 注册标记的存储key
     */
    private String isRegisterKey = "IsRegister";

    /**
     * 设备ID的存储key
     */
    private String deviceIdKey = "Deviceid";

    /**
     * 密码的存储key
     */
    private String passwordKey = "Password";

    /**
     * Opened lazily by join() or saveRegistration(). join() loads the stored registration only on
     * the call that opens it.
     */
    private SharedPreferences prefs;


    /**
     * registered and rtmpReady record which steps of the request chain are done. joined is true
     * from a successful ackjoin until leave, remove, ping timeout or teardown.
     */
    private boolean registered = false;
    private boolean rtmpReady = false;
    private boolean joined = false;

    /**
     * 登录NDDIP服务器后返回的服务器地址
     */
    private String rtmpServerUrl;

    /**
     * 登录NDDIP服务器后返回的流名称
     */
    private String rtmpStream;

    /**
     * 设备在NDDIP服务器的唯一ID
     */
    private String deviceId;

    /**
     * 注意：此密码非用户手动设置的加入密码，设备连接NDDIP服务器时自动生成
     */
    private String password;


    /**
     * The peer's LAN address, taken from the ackquery reply and probed to decide between a direct
     * URL and the relay.
     */
    private String localIp;
    private String localPort;

    /**
     * Reported to the server in the login request.
     */
    private String localServerPort = "8080";

    /**
     * RTMP服务端口，默认1935
     */
    private String rtmpPort = "1935";

    /**
     * 已经查询过远端设备能否可以内网直连
     */
    private boolean queried = false;

    /**
     * 是否使用公网服务器中转播流
     */
    private boolean useRemote = true;

    /**
     * remoteDeviceId is the target given to join(). peerDeviceId is copied from it only when
     * ackjoin succeeds, and incoming peer messages are checked against that confirmed id.
     */
    private String remoteDeviceId;
    private String peerDeviceId;
    /**
     * Set by release() so the reconnect thread stops reopening the socket. join() clears it when
     * it starts a new thread.
     */
    private boolean released = false;

    private boolean onlyOutNetWork = false;


    /**
     * pendingJoin means a join was asked for but not yet acknowledged, and onOpen() uses it to
     * start the chain. connectionWanted is set on ackjoin and cleared on leave, remove or ping
     * timeout. joinFromOpen marks a request sent directly by join() on an already open socket.
     */
    private boolean pendingJoin = false;
    private boolean connectionWanted = false;
    private boolean autoConnect = true;
    private boolean joinFromOpen = false;

    private final long requestTimeout = 15 * 1000;
    private long lastHeartbeatTime = 0;

    /**
     * Counts 10 second heartbeat ticks. Silence from the peer is checked on every fourth tick.
     */
    private int heartbeatTicks = 0;

    private final int timeoutMsg = 1;
    private final int heartbeatMsg = 2;
    /**
     * The no-argument Handler binds to the Looper of the thread that runs init(), so timeout and
     * heartbeat work posted from the timer threads runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case timeoutMsg:
                    // Marking errCode as a timeout makes late acks for the abandoned request be
                    // dropped. rejoin() then resends only if a connection is wanted and the socket
                    // is open, and a successful send clears the mark again.
                    cancelTimeout();
                    errCode = NddipServerStatus.Error_NddipServer_TimeOut;
                    disconnect();
                    rejoin();
                    break;
                case heartbeatMsg:
                    // The check runs every fourth tick, which is about every 40 seconds. If no
                    // ping has arrived from the peer for more than 30 seconds, the session is
                    // reported lost. For example, a last ping 35000 ms ago gives tm = 35000, which
                    // is more than 30000, so Error_Ping_TimeOut is reported.
                    heartbeatTicks++;
                    if (heartbeatTicks > 3) {
                        heartbeatTicks = 0;
                        int tm = (int) (System.currentTimeMillis() - lastHeartbeatTime);
                        if (tm > 3 * 10 * 1000) {
                            errCode = NddipServerStatus.Error_Ping_TimeOut;
                            joined = false;
                            connectionWanted = false;
                            if (listener != null) {
                                listener.onDisConnected(shouldBeConnected(), errCode);
                            }
                        }
                    }
                    // While joined, each tick pings the peer and records the sequence, so the
                    // matching ackforward is skipped. When the session has ended, the timer stops
                    // itself.
                    if (joined) {
                        nextSequence();
                        skipNextAck = true;
                        heartbeatSequence = sequence;
                        instance.sendText(NddipMessageUtil.buildPingMessage(deviceId, peerDeviceId, sequence));
                    } else {
                        stopHeartbeat();
                    }
                    break;
            }

        }
    };

    private boolean skipNextAck = false;

    /**
     * 初始化NddipServerUtils实例
     *
     * @param context   上下文
     * @param appKey    开发者key
     * @param appSecret 开发者密钥
     */
    public static void init(Context context, String appKey, String appSecret) {
        // A repeated call keeps the same instance and only rebinds the context and credentials.
        if (instance == null) {
            instance = new NddipServerUtils();
        }
        instance.context = context;
        instance.appKey = appKey;
        instance.appSecret = appSecret;
    }

    private NddipServerUtils() {

    }

    /**
     * 获取NddipServerUtils实例
     *
     * @return NddipServerUtils实例，未初始化时为null
     */
    public static NddipServerUtils getInstance() {
        // Returns null until init() has supplied a non-null context.
        if (instance != null) {
            if (instance.context != null) {
                return instance;
            }
        }
        return null;
    }

    /**
     * 获取设备名
     *
     * @return 设备名
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 设置设备名
     *
     * @param name 设备名
     */
    public void setDeviceName(String name) {
        deviceName = name;
    }

    /**
     * 获取运行有SDK的本地的服务端口
     *
     * @return 端口号
     */
    public String getLocalport() {
        return localServerPort;
    }

    /**
     * 设置运行有SDK的本地的服务端口
     *
     * @param port 端口号
     */
    public void setLocalport(String port) {
        this.localServerPort = port;
    }


    /**
     * 获取RTMP服务端口
     *
     * @return 端口号
     */
    public String getRtmpPort() {
        return rtmpPort;
    }

    /**
     * 设置RTMP服务端口
     * RTMPServer端口，默认1935
     *
     * @param port 端口号
     */
    public void setRtmpPort(String port) {
        this.rtmpPort = port;
    }


    /**
     * 获取NDDIP服务器URL
     *
     * @return 服务器URL
     */
    public String getServerURL() {
        return serverUrl;
    }

    /**
     * 设置NDDIP服务器URL
     *
     * @param url 服务器URL
     */
    public void setServerURL(String url) {
        this.serverUrl = url;
    }

    /**
     * 获取当前是否仅使用公网连接方式
     *
     * @return 是否仅使用公网连接方式
     */
    public boolean isOnlyOutNetWork() {
        return onlyOutNetWork;
    }

    /**
     * 设置当前是否仅使用公网连接方式
     *
     * @param onlyOutNetWork 是否仅使用公网连接方式
     */
    public void setOnlyOutNetWork(boolean onlyOutNetWork) {
        this.onlyOutNetWork = onlyOutNetWork;
    }


    /**
     * 获取NDDIP服务器连接状态的错误代码，读取后清零
     *
     * @return 错误代码
     */
    public int getErrCode() {
        // Reading the code resets it, so each error is reported to a caller once.
        int err = errCode;
        errCode = NddipServerStatus.Error_Not_Error;
        return err;
    }

    /**
     * 是否在配对成功后无法连接（如Socket断开等）时自动连接
     *
     * @return true：启用自动连接；false：无需自动连接
     */
    public boolean isAutoConnectedWhenDisconnected() {
        return autoConnect;
    }

    /**
     * 是否在配对成功后无法连接（如Socket断开等）时自动连接
     *
     * @param open true：启用自动连接，false：无需自动连接
     */
    public void setAutoConnectedWhenDisconnected(boolean open) {
        autoConnect = open;
    }


    /**
     * Maps server result codes 1 to 6 onto library status codes and then cancels the timeout,
     * tears the session down and tries to rejoin. Other nonzero codes leave errCode and the
     * session unchanged. For example, result 3 sets Error_Password, and disconnect() passes that
     * code to the listener.
     */
    private void handleErrorCode(int errcode) {

        boolean handleErr = true;
        switch (errcode) {
            case 1:
                errCode = NddipServerStatus.Error_Unknow;
                break;
            case 2:
                errCode = NddipServerStatus.Error_Parameter;
                break;
            case 3:
                errCode = NddipServerStatus.Error_Password;
                break;
            case 4:
                errCode = NddipServerStatus.Error_Deviceid_Not_Found;
                break;
            case 5:
                errCode = NddipServerStatus.Error_App_Authorization;
                break;
            case 6:
                errCode = NddipServerStatus.Error_Deviceid_NotOnline;
                break;
            default:
                handleErr = false;
                break;
        }
        if (handleErr) {
            cancelTimeout();
            disconnect();
            rejoin();
        }
    }

    // 处理服务器返回的消息，注册、登录、查询成功后继续发送下一步请求
    private void handleResponse(final String msg) {
        // Blank messages and messages without a msg field are ignored.
        if (msg == null || msg.isEmpty()) {
            return;
        }
        NddipServerResultDto msgObj = new Gson().fromJson(msg, NddipServerResultDto.class);
        if (msgObj == null) {
            return;
        }
        String op = msgObj.getMsg();
        int result = msgObj.getResult();
        int msgid = msgObj.getMsgid();
        if (op == null || op.isEmpty()) {
            return;
        }
        switch (op) {
            case "ackreg":
                // An ack whose positive msgid is not the current sequence belongs to an older
                // request. msgid 0 is accepted. After a timeout the ack is dropped, because the
                // chain has already been restarted.
                if (msgid > 0 && msgid != sequence) {
                    return;
                }
                if (errCode == NddipServerStatus.Error_NddipServer_TimeOut) {
                    return;
                }
                if (result != 0) {
                    handleErrorCode(result);
                    return;
                }
                // With registered now true, sendRequest() moves on to login.
                saveRegistration(true, msgObj.getDeviceid(), msgObj.getPassword());
                sendRequest();
                break;
            case "acklogin":
                if (msgid > 0 && msgid != sequence) {
                    return;
                }
                if (errCode == NddipServerStatus.Error_NddipServer_TimeOut) {
                    return;
                }
                if (result != 0) {
                    // Login result 4 wipes the stored registration, so sendRequest() registers
                    // again instead of failing the join.
                    if (result == 4) {
                        saveRegistration(false, "", "");
                        sendRequest();
                        break;
                    }
                    handleErrorCode(result);
                    return;
                }
                // Pull protocols keep the server's play URL for the relayed case in sendRequest().
                // For push, the URLs come from ackjoin instead.
                if (!protocol.equals(Protocol_rtmppush)) {
                    serverPlayUrl = msgObj.getRtmpplayurl();
                    playUrl = msgObj.getRtmpplayurl();
                }
                // Marking RTMP as ready moves the chain on to the query step.
                setRtmpInfo(true, msgObj.getRtmpserver(), msgObj.getRtmpstream());
                sendRequest();
                break;
            case "ackquery":
                if (msgid > 0 && msgid != sequence) {
                    return;
                }
                if (errCode == NddipServerStatus.Error_NddipServer_TimeOut) {
                    return;
                }
                if (result != 0) {
                    handleErrorCode(result);
                    return;
                }
                // The peer's LAN address is probed with a TCP connect of up to 5 seconds on the
                // thread delivering this message. A successful connect switches the join to local
                // URLs. Any failure, including a non-numeric port, is caught and leaves useRemote
                // true, so the relay is used.
                queried = true;
                localIp = msgObj.getLocalip();
                localPort = msgObj.getLocalport();
                if (localIp != null && localPort != null) {
                    if (!onlyOutNetWork) {
                        try {
                            Socket socket = new Socket();
                            socket.connect(new InetSocketAddress(localIp, Integer.valueOf(localPort)), 5000);
                            if (socket.isConnected()) {
                                useRemote = false;
                            }
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                sendRequest();
                break;
            case "leave":
                // A leave is honoured only while joined, and only when it comes from the confirmed
                // peer and is addressed to this device.
                if (!joined || msgObj.getSrcdevid() == null || msgObj.getDstdevid() == null) {
                    return;
                }
                if (!msgObj.getSrcdevid().equals(peerDeviceId) || !msgObj.getDstdevid().equals(deviceId)) {
                    return;
                }
                errCode = NddipServerStatus.Error_Dstdevice_Leave;
                joined = false;
                connectionWanted = false;
                if (listener != null) {
                    listener.onDisConnected(shouldBeConnected(), errCode);
                }
                stopHeartbeat();
                break;
            case "remove":
                if (!joined || msgObj.getSrcdevid() == null || msgObj.getDstdevid() == null) {
                    return;
                }
                if (!msgObj.getSrcdevid().equals(peerDeviceId) || !msgObj.getDstdevid().equals(deviceId)) {
                    return;
                }
                errCode = NddipServerStatus.Error_Remove;
                joined = false;
                connectionWanted = false;
                if (listener != null) {
                    listener.onDisConnected(shouldBeConnected(), errCode);
                }
                stopHeartbeat();
                break;
            case "ackjoin":
                if (msgid > 0 && msgid != sequence) {
                    return;
                }
                if (errCode == NddipServerStatus.Error_NddipServer_TimeOut) {
                    return;
                }
                // Any join reply ends the wait, so the timeout is cancelled before the result is
                // checked.
                cancelTimeout();
                if (result != 0) {
                    handleErrorCode(result);
                    return;
                }
                pendingJoin = false;
                joined = true;
                // The peer becomes confirmed here, which is what the later leave, ping and control
                // checks compare against.
                peerDeviceId = remoteDeviceId;
                connectionWanted = true;
                // For push, the publish address is the server plus the stream from the reply, and
                // the play URL is the same address.
                if (protocol.equals(Protocol_rtmppush)) {
                    pushUrl = msgObj.getRtmpserver() + msgObj.getRtmpstream();
                    playUrl = pushUrl;
                }
                if (listener != null) {
                    listener.onConnected(pushUrl, playUrl, msgObj.getDevicename(), msgObj.getLocalstream());
                }
                // The 30 second silence window starts now.
                startHeartbeat();
                break;
            case "ping":
                if (!joined || msgObj.getSrcdevid() == null || msgObj.getDstdevid() == null) {
                    return;
                }
                if (!msgObj.getSrcdevid().equals(peerDeviceId) || !msgObj.getDstdevid().equals(deviceId)) {
                    return;
                }
                lastHeartbeatTime = System.currentTimeMillis();
                break;
            case "ackforward":
                if (msgid > 0 && msgid != sequence) {
                    return;
                }
                if (errCode == NddipServerStatus.Error_NddipServer_TimeOut) {
                    return;
                }
                // ackforward没有单独处理的必要，用来做心跳了
                if ((msgid > 0 && msgid == heartbeatSequence) || skipNextAck) {
                    skipNextAck = false;
                    return;
                }
                if (result != 0) {
                    handleErrorCode(result);
                    return;
                }
                break;
            // A forward carries a peer message in msgdata. leave, remove and ping are checked
            // against the ids inside msgdata. ackjoin, ackleave, ackquerystate, PTZ, beautify and
            // tally are checked against the outer ids.
            case "forward":
                if (msgObj.getSrcdevid() == null || msgObj.getDstdevid() == null || msgObj.getMsgdata() == null) {
                    return;
                }
                NddipServerResultDto.MsgData msgData = msgObj.getMsgdata();
                if (msgData.getMsg() == null) {
                    return;
                }
                String forwardMsg = msgData.getMsg();
                switch (forwardMsg) {
                    case "leave":
                        if (!joined || msgData.getSrcdevid() == null || msgData.getDstdevid() == null) {
                            return;
                        }
                        if (!msgData.getSrcdevid().equals(peerDeviceId) || !msgData.getDstdevid().equals(deviceId)) {
                            return;
                        }
                        errCode = NddipServerStatus.Error_Dstdevice_Leave;
                        joined = false;
                        connectionWanted = false;
                        if (listener != null) {
                            listener.onDisConnected(shouldBeConnected(), errCode);
                        }
                        stopHeartbeat();
                        break;
                    case "remove":
                        if (!joined || msgData.getSrcdevid() == null || msgData.getDstdevid() == null) {
                            return;
                        }
                        if (!msgData.getSrcdevid().equals(peerDeviceId) || !msgData.getDstdevid().equals(deviceId)) {
                            return;
                        }
                        errCode = NddipServerStatus.Error_Remove;
                        joined = false;
                        connectionWanted = false;
                        if (listener != null) {
                            listener.onDisConnected(shouldBeConnected(), errCode);
                        }
                        stopHeartbeat();
                        break;
                    case "ackjoin":
                        if (msgid > 0 && msgid != sequence) {
                            return;
                        }
                        if (errCode == NddipServerStatus.Error_NddipServer_TimeOut) {
                            return;
                        }
                        cancelTimeout();
                        // A relayed join reply must come from the requested device and be
                        // addressed to this one. Otherwise the session fails with Error_Join and
                        // is restarted.
                        if (!msgObj.getDstdevid().equals(deviceId) || !msgObj.getSrcdevid().equals(remoteDeviceId)) {
                            errCode = NddipServerStatus.Error_Join;
                            disconnect();
                            rejoin();
                            return;
                        }
                        pendingJoin = false;
                        joined = true;
                        peerDeviceId = remoteDeviceId;
                        connectionWanted = true;
                        if (protocol.equals(Protocol_rtmppush)) {
                            pushUrl = msgData.getRtmpserver() + msgData.getRtmpstream();
                            playUrl = pushUrl;
                        }
                        if (listener != null) {
                            listener.onConnected(pushUrl, playUrl, msgData.getDevicename(), msgData.getLocalstream());
                        }
                        startHeartbeat();
                        break;
                    case "ackleave":
                        if (msgid > 0 && msgid != sequence) {
                            return;
                        }
                        if (errCode == NddipServerStatus.Error_NddipServer_TimeOut) {
                            return;
                        }
                        // The peer's acknowledgement of our leave ends the session without a
                        // listener callback, because leave() already cleared joined.
                        if (peerDeviceId == null || !msgObj.getDstdevid().equals(deviceId) || !msgObj.getSrcdevid().equals(peerDeviceId)) {
                            return;
                        }
                        joined = false;
                        connectionWanted = false;
                        stopHeartbeat();
                        break;
                    case "ping":
                        if (!joined || msgData.getSrcdevid() == null || msgData.getDstdevid() == null) {
                            return;
                        }
                        if (!msgData.getSrcdevid().equals(peerDeviceId) || !msgData.getDstdevid().equals(deviceId)) {
                            return;
                        }
                        lastHeartbeatTime = System.currentTimeMillis();
                        break;
                    // One state reply may report both beautify and tally.
                    case "ackquerystate":
                        if (!joined || msgObj.getDstdevid() == null || msgObj.getSrcdevid() == null) {
                            return;
                        }
                        if (!msgObj.getDstdevid().equals(deviceId) || !msgObj.getSrcdevid().equals(peerDeviceId)) {
                            return;
                        }
                        if (msgData.getBeautify() != null) {
                            if (listener != null) {
                                listener.onBeautify(msgData.getBeautify());
                            }
                        }
                        if (msgData.getTally() != null) {
                            if (listener != null) {
                                listener.onTally(msgData.getTally());
                            }
                        }
                        break;
                    case "PTZ":
                        if (!joined || msgObj.getDstdevid() == null || msgObj.getSrcdevid() == null) {
                            return;
                        }
                        if (!msgObj.getDstdevid().equals(deviceId) || !msgObj.getSrcdevid().equals(peerDeviceId)) {
                            return;
                        }
                        if (listener != null) {
                            listener.onZoom(msgData.getZoom());
                        }
                        break;
                    case "beautify":
                        if (!joined || msgObj.getDstdevid() == null || msgObj.getSrcdevid() == null) {
                            return;
                        }
                        if (!msgObj.getDstdevid().equals(deviceId) || !msgObj.getSrcdevid().equals(peerDeviceId)) {
                            return;
                        }
                        if (msgData.getState() == null) {
                            return;
                        }
                        if (listener != null) {
                            listener.onBeautify(msgData.getState());
                        }
                        break;
                    case "tally":
                        if (!joined || msgObj.getDstdevid() == null || msgObj.getSrcdevid() == null) {
                            return;
                        }
                        if (!msgObj.getDstdevid().equals(deviceId) || !msgObj.getSrcdevid().equals(peerDeviceId)) {
                            return;
                        }
                        if (msgData.getState() == null) {
                            return;
                        }
                        if (listener != null) {
                            listener.onTally(msgData.getState());
                        }
                        break;
                }
                break;
            // Unlike their forwarded forms, these top-level control messages are passed on without
            // checking joined or the device ids.
            case "PTZ":
                if (listener != null) {
                    listener.onZoom(msgObj.getZoom());
                }
                break;
            case "beautify":
                if (msgObj.getState() == null) {
                    return;
                }
                if (listener != null) {
                    listener.onBeautify(msgObj.getState());
                }
                break;
            case "tally":
                if (msgObj.getState() == null) {
                    return;
                }
                if (listener != null) {
                    listener.onTally(msgObj.getState());
                }
                break;
        }
    }


    /**
     * Updates the in-memory registration and writes it synchronously with commit(). Calling it
     * with false and empty strings erases the stored registration.
     */
    private void saveRegistration(boolean isRegistered, String devid, String pwd) {
        registered = isRegistered;
        deviceId = devid;
        password = pwd;
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(isRegisterKey, isRegistered);
        editor.putString(deviceIdKey, devid);
        editor.putString(passwordKey, pwd);
        editor.commit();
    }


    /**
     * Acts only while a join is pending or active, so repeated teardown paths notify the listener
     * once. It leaves the socket and connectionWanted alone, so the listener learns from
     * shouldBeConnected() whether a rejoin will follow.
     */
    private void disconnect() {
        if (pendingJoin || joined) {
            pendingJoin = false;
            joined = false;
            if (listener != null) {
                listener.onDisConnected(shouldBeConnected(), errCode);
            }
            stopHeartbeat();
        }
    }


    // 发送消息，结果写入errCode（0为成功）
    private void sendText(String msg) {
        int currentErrCode;
        if (msg == null || msg.isEmpty()) {
            currentErrCode = NddipServerStatus.Error_SendMsg_NULL;
        } else if (webSocketClient == null) {
            currentErrCode = NddipServerStatus.Error_NddipServer_Close;
        } else {
            try {
                webSocketClient.send(msg);
                currentErrCode = NddipServerStatus.Error_Not_Error;
            } catch (Exception e) {
                e.printStackTrace();
                currentErrCode = NddipServerStatus.Error_SendMsg_Excepton;
            }
        }
        errCode = currentErrCode;
    }

    /**
     * A trailing slash is added so that server plus stream forms a path. For example, a server
     * ending in "app" with stream "s1" gives "app/s1".
     */
    private void setRtmpInfo(boolean ready, String server, String stream) {
        rtmpReady = ready;
        rtmpServerUrl = server;
        if (rtmpServerUrl != null) {
            if (!rtmpServerUrl.endsWith("/")) {
                rtmpServerUrl += "/";
            }
        }
        rtmpStream = stream;
    }

    // 仅在Socket已打开时重新加入；Socket断开时由重连线程重新连接后在onOpen中再加入
    private void rejoin() {
        // The query and protocol are reset, because nrcp may have been downgraded to rtmp on the
        // previous attempt.
        if (shouldBeConnected() && webSocketClient != null && webSocketClient.isOpen()) {
            queried = false;
            useRemote = true;
            protocol = requestedProtocol;
            sendRequest();
        }
    }

    /**
     * Wraps to 1 after 2147483640, so incrementing never overflows and 0 is not produced again.
     */
    private void nextSequence() {
        sequence++;
        if (sequence > 2147483640) {
            sequence = 1;
        }
    }

    /**
     * protocol is the one used for the current attempt. requestedProtocol keeps the caller's
     * choice for rejoins.
     */
    private String protocol, requestedProtocol;
    private String pushUrl, playUrl, serverPlayUrl;

    // 依次发送注册、登录、查询、加入请求
    private void sendRequest() {
        skipNextAck = false;
        String msg = "";
        if (!registered) {
            nextSequence();
            msg = NddipMessageUtil.buildRegMessage(NddipMessageUtil.getHashedMacAddress(context), appKey, appSecret, sequence);

        } else {
            if (!rtmpReady) {
                nextSequence();
                msg = NddipMessageUtil.buildLoginMessage(deviceId, password, NddipMessageUtil.getLocalIpAddress(context), localServerPort, appKey, appSecret, sequence);
            } else {
                if (!queried) {
                    nextSequence();
                    msg = NddipMessageUtil.buildQueryMessage(remoteDeviceId, sequence);
                } else {
                    // Push leaves pushUrl null, because ackjoin supplies it. rtmp, rtsp and
                    // unknown protocols use the local URL when the probe succeeded, or the relay
                    // otherwise. nrcp uses this device's IP on port 15000 locally, and falls back
                    // to rtmp through the relay.
                    switch (protocol) {
                        case Protocol_rtmppush:
                            pushUrl = null;
                            break;
                        case Protocol_rtmp:
                            if (!useRemote) {
                                pushUrl = buildLocalRtmpUrl();
                                playUrl = pushUrl;
                            } else {
                                pushUrl = rtmpServerUrl + rtmpStream;
                                playUrl = serverPlayUrl;
                            }
                            break;
                        case Protocol_rtsp:
                            if (!useRemote) {
                                pushUrl = buildLocalRtmpUrl();
                                playUrl = pushUrl;
                            } else {
                                pushUrl = rtmpServerUrl + rtmpStream;
                                playUrl = serverPlayUrl;
                            }
                            break;
                        case Protocol_nrcp:
                            if (!useRemote) {
                                playUrl = "nrcp://" + NddipMessageUtil.getLocalIpAddress(context) + ":15000";
                                pushUrl = playUrl;
                            } else {
                                protocol = Protocol_rtmp;
                                pushUrl = rtmpServerUrl + rtmpStream;
                                playUrl = serverPlayUrl;
                            }
                            break;
                        default:
                            if (!useRemote) {
                                pushUrl = buildLocalRtmpUrl();
                                playUrl = pushUrl;
                            } else {
                                pushUrl = rtmpServerUrl + rtmpStream;
                                playUrl = serverPlayUrl;
                            }
                            break;
                    }
                    // Falls back to the build brand, or "UnknownName", when no device name was
                    // set.
                    if (deviceName == null || deviceName.isEmpty()) {
                        if (Build.BRAND == null) {
                            deviceName = "UnknownName";
                        } else {
                            deviceName = Build.BRAND;
                        }
                    }
                    nextSequence();
                    msg = NddipMessageUtil.buildJoinMessage(deviceId, remoteDeviceId, protocol, playUrl, sequence, deviceName);
                }
            }
        }
        // 先启动超时再发送：应答可能在另一线程上立即到达并取消它
        startTimeout();
        instance.sendText(msg);
        // On a failed send, the timeout is cancelled. The listener is skipped only for a first
        // send made directly by join(), which reports the failure through its return value
        // instead. rejoin() then retries only if a connection is wanted and the socket is open.
        if (errCode != NddipServerStatus.Error_Not_Error) {
            cancelTimeout();
            if (!joinFromOpen) {
                disconnect();
            }
            joinFromOpen = false;
            rejoin();
        }
    }

    private String buildLocalRtmpUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("rtmp://");
        sb.append(localIp);
        if (rtmpPort != null) {
            if (!rtmpPort.isEmpty()) {
                sb.append(":");
                sb.append(rtmpPort);
            }
        }
        sb.append("/live/");
        sb.append(deviceId);
        return sb.toString();
    }


    /**
     * Returns a status code, where Error_Not_Error means the join is under way, and requires
     * init() first. Joining the current peer again is refused, but a different target is accepted.
     * The socket state then decides the next step. idle opens the socket, loggingIn waits for
     * onOpen() to send, and online sends at once.
     */
    public int join(String devid, String joinProtocol) {
        errCode = NddipServerStatus.Error_Not_Error;
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            registered = prefs.getBoolean(isRegisterKey, false);
            deviceId = prefs.getString(deviceIdKey, "");
            password = prefs.getString(passwordKey, "");
        }
        if (devid == null || devid.isEmpty()) {
            errCode = NddipServerStatus.Error_DstDeviceId_NULL;
            return errCode;
        }
        if (joinProtocol == null || joinProtocol.isEmpty()) {
            errCode = NddipServerStatus.Error_Protocal_NULL;
            return errCode;
        }
        if (!NddipMessageUtil.isNetworkConnected(context)) {
            errCode = NddipServerStatus.Error_NetWork;
            return errCode;
        }
        if (joined) {
            if (devid.equals(peerDeviceId)) {
                errCode = NddipServerStatus.Error_Is_Join;
                return errCode;
            }
        }
        remoteDeviceId = devid;
        requestedProtocol = joinProtocol;
        protocol = requestedProtocol;
        // Only one reconnect thread runs, and a new one is started after release() stopped the old
        // one.
        if (reconnectThread == null || !reconnectThread.running) {
            released = false;
            reconnectThread = new ReconnectThread();
            reconnectThread.start();
        }

        pendingJoin = true;
        queried = false;
        useRemote = true;
        switch (socketState) {
            case stateIdle:
                connectWebSocket();
                break;
            case stateLoggingIn:
                break;
            case stateOnline:
                joinFromOpen = true;
                sendRequest();
                break;
        }
        // A failed start clears pendingJoin, so onOpen() will not start the chain later.
        if (errCode != NddipServerStatus.Error_Not_Error) {
            pendingJoin = false;
        }
        return errCode;
    }


    /**
     * Always drops the wish to stay connected and stops the heartbeat. It returns false if not
     * joined, and otherwise true even when the leave message could not be sent. No listener
     * callback follows.
     */
    public boolean leave() {
        connectionWanted = false;
        stopHeartbeat();
        if (!joined) {
            return false;
        }
        joined = false;
        nextSequence();
        String msg = NddipMessageUtil.buildLeaveMessage(deviceId, peerDeviceId, sequence);
        instance.sendText(msg);
        return true;
    }


    /**
     * Returns true only if the request was sent. The answer arrives as a forwarded ackquerystate.
     */
    public boolean queryState() {
        if (!joined) {
            return false;
        }
        nextSequence();
        String msg = NddipMessageUtil.buildQueryStateMessage(deviceId, peerDeviceId, sequence);
        instance.sendText(msg);
        if (errCode == NddipServerStatus.Error_Not_Error) {
            return true;
        }
        return false;
    }

    public boolean sendBeautyState(int level) {
        if (!joined) {
            return false;
        }
        nextSequence();
        String msg = NddipMessageUtil.buildBeautifyMessage(deviceId, peerDeviceId, sequence, level);
        instance.sendText(msg);
        if (errCode == NddipServerStatus.Error_Not_Error) {
            return true;
        }
        return false;
    }

    public boolean sendTallyState(String state) {
        if (!joined) {
            return false;
        }
        nextSequence();
        String msg = NddipMessageUtil.buildTallyMessage(deviceId, peerDeviceId, sequence, state);
        instance.sendText(msg);
        if (errCode == NddipServerStatus.Error_Not_Error) {
            return true;
        }
        return false;
    }

    public boolean sendZoom(int direction) {
        if (!joined) {
            return false;
        }
        nextSequence();
        String msg = NddipMessageUtil.buildPtzMessage(deviceId, peerDeviceId, sequence, direction);
        instance.sendText(msg);
        if (errCode == NddipServerStatus.Error_Not_Error) {
            return true;
        }
        return false;
    }


    /**
     * Flags are set before the socket closes, so the close callback and the reconnect thread do
     * not reopen it. Logout is sent only if login had completed.
     */
    public void release() {
        connectionWanted = false;
        released = true;
        if (reconnectThread != null) {
            reconnectThread.running = false;
        }
        cancelTimeout();
        leave();
        if (rtmpReady) {
            nextSequence();
            String msg = NddipMessageUtil.buildLogoutMessage(deviceId, sequence);
            instance.sendText(msg);
            rtmpReady = false;
        }
        closeWebSocket();
    }

    /**
     * Every 5 seconds, reopens the socket while it is idle and release() has not been called.
     * Clearing running ends the loop after the current sleep.
     */
    class ReconnectThread extends Thread {

        public boolean running = true;

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (running && !released && socketState == stateIdle && instance != null) {
                    connectWebSocket();
                }
            }
        }

    }

    private ReconnectThread reconnectThread;

    /**
     * Schedules a one-shot 15 second daemon timer that posts timeoutMsg, and replaces any pending
     * one.
     */
    private void startTimeout() {
        cancelTimeout();
        timeoutTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(timeoutMsg);
                }
            }
        };
        timeoutTimer.schedule(timerTask, requestTimeout);
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * True only while a session is wanted and automatic reconnection is on. The listener receives
     * it, and rejoin() requires it.
     */
    private boolean shouldBeConnected() {
        return (connectionWanted && autoConnect);
    }


    /**
     * The first tick comes 10 seconds after the start and then one every 10 seconds.
     * lastHeartbeatTime is reset so the silence window starts now.
     */
    private void startHeartbeat() {
        stopHeartbeat();
        heartbeatSequence = 0;
        heartbeatTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(heartbeatMsg);
                }
            }
        };
        heartbeatTimer.schedule(timerTask, 10 * 1000, 10 * 1000);
        lastHeartbeatTime = System.currentTimeMillis();
    }


    private void stopHeartbeat() {
        skipNextAck = false;
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    private NddipServerOnListener listener;


    public void setOnServerListener(NddipServerOnListener listener) {
        this.listener = listener;
    }

    /**
     * idle means there is no open socket, loggingIn means a connect was started, and online means
     * onOpen() has run.
     */
    final private int stateIdle = 0;
    final private int stateLoggingIn = 1;
    final private int stateOnline = 2;
    private int socketState = stateIdle;

    private int errCode = NddipServerStatus.Error_Not_Error;

    /**
     * Creates the client on first use and starts connect() on a new thread when the socket is not
     * open. It returns errCode as it stands, which can still hold an earlier error.
     */
    private int connectWebSocket() {
        if (webSocketClient == null) {
            URI uri;
            try {
                uri = new URI(serverUrl);
            } catch (URISyntaxException ex) {
                ex.printStackTrace();
                errCode = NddipServerStatus.Error_URISyntaxException;
                return errCode;
            }
            webSocketClient = new WebSocketClient(uri) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    socketState = stateOnline;
                    // A pending join starts the chain as soon as the socket opens. If that send
                    // fails, the listener is told and a rejoin is attempted.
                    if (pendingJoin) {
                        sendRequest();
                        if (errCode == NddipServerStatus.Error_Not_Error) {
                            return;
                        }
                        disconnect();
                    }
                    rejoin();
                }

                @Override
                public void onMessage(String message) {
                    handleResponse(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Closing resets the state to idle, so the reconnect thread opens a fresh
                    // client. It also clears rtmpReady, so the next chain logs in again.
                    closeWebSocket();
                    errCode = NddipServerStatus.Error_NddipServer_Close;
                    disconnect();
                }

                @Override
                public void onError(Exception ex) {
                    closeWebSocket();
                    errCode = NddipServerStatus.Error_NddipServer_Error;
                    disconnect();
                }
            };
        }
        if (webSocketClient != null) {
            if (!webSocketClient.isOpen()) {
                socketState = stateLoggingIn;
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (webSocketClient != null) {
                            webSocketClient.connect();
                        } else {
                            errCode = NddipServerStatus.Error_NddipServer_Close;
                            disconnect();
                        }
                    }
                };
                thread.start();
            }
        } else {
            errCode = NddipServerStatus.Error_NddipServer_Close;
        }
        return errCode;
    }

    /**
     * Dropping the client makes the next connectWebSocket() create a new one, and clearing
     * rtmpReady forces a new login.
     */
    private void closeWebSocket() {
        rtmpReady = false;
        if (webSocketClient != null) {
            try {
                webSocketClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            webSocketClient = null;
        }
        socketState = stateIdle;
    }
}

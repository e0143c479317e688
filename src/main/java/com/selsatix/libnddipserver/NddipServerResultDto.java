/*
 * Holds one decoded NDDIP message as plain fields with getters and setters and no logic. Top-level
 * fields use the lowercase keys of a whole message, including keys NddipMessageUtil never writes
 * such as result, rtmpserver, rtmpstream and rtmpplayurl. msgdata mirrors the object that
 * buildForwardMessage nests under that key, in the inner MsgData type. The outer msg tells whether
 * the message is forwarded or direct.
 */
package com.selsatix.libnddipserver;

public class NddipServerResultDto {
    /**
     * deviceid is the key used by login, logout and query; forward envelopes name devices with
     * srcdevid and dstdevid instead.
     */
    private String deviceid;
    private String devicename;
    private String dstdevid;
    private String localip;
    /**
     * localport is a String, matching buildLoginMessage, which sends the port as text.
     */
    private String localport;
    private String localstream;
    private String msg;
    /**
     * Stays null until setMsgdata is called, so callers must check it before reading payload
     * fields.
     */
    private MsgData msgdata;
    /**
     * Int fields start at 0 when never set, so a zero msgid, result or zoom cannot be told apart
     * from an absent one.
     */
    private int msgid;
    /**
     * Kept with the same key that buildLoginMessage writes.
     */
    private String password;
    private int result;
    private String rtmpplayurl;
    private String rtmpserver;
    /**
     * rtmpserver and rtmpstream are separate strings, and rtmpplayurl is a third; nothing here
     * joins them.
     */
    private String rtmpstream;
    private String srcdevid;
    private String state;
    private int zoom;

    public String getDeviceid() {
        return this.deviceid;
    }

    public String getDevicename() {
        return this.devicename;
    }

    public String getDstdevid() {
        return this.dstdevid;
    }

    public String getLocalip() {
        return this.localip;
    }

    public String getLocalport() {
        return this.localport;
    }

    public String getLocalstream() {
        return this.localstream;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * May return null; see the msgdata field.
     */
    public MsgData getMsgdata() {
        return this.msgdata;
    }

    public int getMsgid() {
        return this.msgid;
    }

    public String getPassword() {
        return this.password;
    }

    public int getResult() {
        return this.result;
    }

    public String getRtmpplayurl() {
        return this.rtmpplayurl;
    }

    public String getRtmpserver() {
        return this.rtmpserver;
    }

    public String getRtmpstream() {
        return this.rtmpstream;
    }

    public String getSrcdevid() {
        return this.srcdevid;
    }

    public String getState() {
        return this.state;
    }

    public int getZoom() {
        return this.zoom;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setDstdevid(String dstdevid) {
        this.dstdevid = dstdevid;
    }

    public void setLocalip(String localip) {
        this.localip = localip;
    }

    public void setLocalport(String localport) {
        this.localport = localport;
    }

    public void setLocalstream(String localstream) {
        this.localstream = localstream;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgdata(MsgData msgdata) {
        this.msgdata = msgdata;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRtmpplayurl(String rtmpplayurl) {
        this.rtmpplayurl = rtmpplayurl;
    }

    public void setRtmpserver(String rtmpserver) {
        this.rtmpserver = rtmpserver;
    }

    public void setRtmpstream(String rtmpstream) {
        this.rtmpstream = rtmpstream;
    }

    public void setSrcdevid(String srcdevid) {
        this.srcdevid = srcdevid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * MsgData is a non-static inner class, so each instance is tied to an enclosing
     * NddipServerResultDto and must be created through one, as in dto.new MsgData().
     */
    public class MsgData {
        /**
         * beautify and tally have fields here, but the NddipMessageUtil builders put those
         * settings under state instead.
         */
        private String beautify;
        private String devicename;
        private String dstdevid;
        private String localstream;
        private String msg;
        /**
         * When built by NddipMessageUtil, this inner msgid equals the outer one.
         */
        private int msgid;
        private String protocol;
        /**
         * This result belongs to the payload and is separate from the top-level result.
         */
        private int result;
        private String rtmpserver;
        private String rtmpstream;
        private String srcdevid;
        private String state;
        private String streamurl;
        private String tally;
        /**
         * Mirrors the zoom that buildPtzMessage writes into the payload.
         */
        private int zoom;

        public String getBeautify() {
            return beautify;
        }

        public String getDevicename() {
            return devicename;
        }

        public String getDstdevid() {
            return dstdevid;
        }

        public String getLocalstream() {
            return localstream;
        }

        public String getMsg() {
            return msg;
        }

        public int getMsgid() {
            return msgid;
        }

        public String getProtocol() {
            return protocol;
        }

        public int getResult() {
            return result;
        }

        public String getRtmpserver() {
            return rtmpserver;
        }

        public String getRtmpstream() {
            return rtmpstream;
        }

        public String getSrcdevid() {
            return srcdevid;
        }

        public String getState() {
            return state;
        }

        public String getStreamurl() {
            return streamurl;
        }

        public String getTally() {
            return tally;
        }

        public int getZoom() {
            return zoom;
        }

        public void setBeautify(String beautify) {
            this.beautify = beautify;
        }

        public void setDevicename(String devicename) {
            this.devicename = devicename;
        }

        public void setDstdevid(String dstdevid) {
            this.dstdevid = dstdevid;
        }

        public void setLocalstream(String localstream) {
            this.localstream = localstream;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgid(int msgid) {
            this.msgid = msgid;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setRtmpserver(String rtmpserver) {
            this.rtmpserver = rtmpserver;
        }

        public void setRtmpstream(String rtmpstream) {
            this.rtmpstream = rtmpstream;
        }

        public void setSrcdevid(String srcdevid) {
            this.srcdevid = srcdevid;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStreamurl(String streamurl) {
            this.streamurl = streamurl;
        }

        public void setTally(String tally) {
            this.tally = tally;
        }

        public void setZoom(int zoom) {
            this.zoom = zoom;
        }
    }
}

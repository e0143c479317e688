/*
 * Reads connect packets from RtmpPacketBuilder back with a small AMF0 decoder and compares the
 * decoded values to the expected ones. The tests cover the command name, a transaction id that
 * rises with each call on one builder, the command object that the URL and key produce, and the
 * optional extra argument written as an object or a string.
 */
package com.syralix.streamix.sdk;

import static org.junit.Assert.assertEquals;

import com.selsatix.vjencodersdk.entity.EncodedFrame;
import com.selsatix.vjencodersdk.entity.StringPair;
import com.selsatix.vjencodersdk.utils.RtmpPacketBuilder;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtmpPacketBuilderTest {
    private static final String FLASH_VER = "FMLE/3.0 (compatible; FMSc/1.0)";

    /** Reads the AMF0 values of a packet: numbers, strings, undefined (as "undefined") and objects. */
    private static List<Object> readAmf0(EncodedFrame frame) {
        // Reads only up to getLength, since the data array can be longer than the packet.
        ByteBuffer in = ByteBuffer.wrap(frame.getData(), 0, frame.getLength());
        List<Object> values = new ArrayList<>();
        // Values sit back to back until the end, so stray trailing bytes fail as an unexpected
        // marker.
        while (in.hasRemaining()) {
            values.add(readValue(in));
        }
        return values;
    }

    private static Object readValue(ByteBuffer in) {
        // get() is signed, so a marker of 0x80 or more turns negative and falls to the default
        // failure.
        int marker = in.get();
        switch (marker) {
            // An AMF0 number is an 8-byte big-endian double, which is ByteBuffer's default order.
            case 0x00: return in.getDouble();
            case 0x02: return readUtf8(in);
            case 0x06: return "undefined";
            case 0x03:
                Map<String, Object> object = new LinkedHashMap<>();
                // Properties repeat as name and value until an empty name, which must be followed
                // by the 0x09 object-end marker.
                for (String name = readUtf8(in); !name.isEmpty(); name = readUtf8(in)) {
                    object.put(name, readValue(in));
                }
                assertEquals("object end marker", 0x09, in.get());
                return object;
            default: throw new AssertionError("unexpected AMF0 marker " + marker);
        }
    }

    private static String readUtf8(ByteBuffer in) {
        // The 16-bit length is masked to unsigned, so a length above 32767 does not turn negative.
        byte[] bytes = new byte[in.getShort() & 0xffff];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * swfUrl and tcUrl carry the same URL; flashVer and type are fixed.
     */
    private static Map<String, Object> connectObject(String app, String url) {
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("app", app);
        object.put("flashVer", FLASH_VER);
        object.put("swfUrl", url);
        object.put("tcUrl", url);
        object.put("type", "nonprivate");
        return object;
    }

    @Test
    public void connectPacketReadsBackAsCommandTransactionAndObject() {
        EncodedFrame frame = new RtmpPacketBuilder().buildConnectPacket("rtmp://host/app/stream", "key1", null);

        // In RTMP, message type 20 is an AMF0 command.
        assertEquals(20, frame.getType());
        // The key is appended as "?key1" to both the app and the URL, and the URL stops before the
        // stream name.
        assertEquals(Arrays.asList("connect", 1.0, connectObject("app?key1", "rtmp://host/app?key1")),
                readAmf0(frame));
    }

    @Test
    public void optionalArgumentIsWrittenAsObjectOrStringAndTransactionIdRises() {
        RtmpPacketBuilder builder = new RtmpPacketBuilder();
        ArrayList<StringPair> extra = new ArrayList<>();
        extra.add(new StringPair("user", "bob"));
        extra.add(new StringPair("token", null));
        Map<String, Object> extraRead = new LinkedHashMap<>();
        extraRead.put("user", "bob");
        // A pair with a null value is written as AMF0 undefined.
        extraRead.put("token", "undefined");

        assertEquals(Arrays.asList("connect", 1.0, connectObject("app", "rtmp://host/app"), extraRead),
                readAmf0(builder.buildConnectPacket("rtmp://host/app/stream", null, extra)));
        // The second call on the same builder carries transaction 2.0, and a String extra is
        // written as an AMF0 string.
        assertEquals(Arrays.asList("connect", 2.0, connectObject("app", "rtmp://host/app"), "second"),
                readAmf0(builder.buildConnectPacket("rtmp://host/app/stream", null, "second")));
    }

    @Test
    public void urlFormsGiveAppAndUrlAsParsed() {
        RtmpPacketBuilder builder = new RtmpPacketBuilder();
        // Only host and app: the app is what follows the host, the URL stops at the host.
        assertEquals(connectObject("live?k", "rtmp://host?k"),
                readAmf0(builder.buildConnectPacket("rtmp://host/live", "k", null)).get(2));
        // No slash after the host, or not rtmp://: app and URL stay empty (empty strings).
        assertEquals(connectObject("", ""),
                readAmf0(builder.buildConnectPacket("rtmp://host", null, null)).get(2));
        assertEquals(connectObject("?k", "?k"),
                readAmf0(builder.buildConnectPacket("http://host/app/s", "k", null)).get(2));
        // No URL at all: the key is not used.
        assertEquals(connectObject("", ""),
                readAmf0(builder.buildConnectPacket(null, "k", null)).get(2));
    }
}

/*
 * Serializes an RTMP connect command in AMF0 into a 1024-byte buffer. The bytes are the command
 * name string, a transaction id number, a command object with app, flashVer, swfUrl, tcUrl and
 * type, and then an optional extra argument that is either an object of string pairs or a single
 * string. The app and URL values are derived from the rtmp URL and the stream key. The result is
 * an EncodedFrame holding the buffer and the written length.
 */
package com.selsatix.vjencodersdk.utils;

import com.selsatix.vjencodersdk.entity.EncodedFrame;
import com.selsatix.vjencodersdk.entity.StringPair;

import java.util.ArrayList;

public class RtmpPacketBuilder {
    /**
     * The id is kept per instance and incremented before each packet, so successive connect
     * packets from one builder carry 1.0, 2.0 and so on.
     */
    private double transactionId = 0.0;

    public EncodedFrame buildConnectPacket(String url, String keyStream, Object extraArgument) {
        // Both values stay empty when url is null, and the empty values are then written as
        // zero-length strings.
        String appName = "";
        String urlName = "";
        if (url != null) {
            // rtmp://host/app/stream: urlName is everything before the last '/', appName the part between host and last '/'
            String app = "";
            if (url.startsWith("rtmp://")) {
                int hostEnd = url.indexOf("/", 7);
                int lastSlash = url.lastIndexOf("/");
                if (hostEnd > 0 && lastSlash > 0) {
                    urlName = url.substring(0, lastSlash);
                    if (hostEnd == lastSlash) {
                        app = url.substring(hostEnd + 1);
                    } else {
                        app = url.substring(hostEnd + 1, lastSlash);
                    }
                }
            }
            if (keyStream != null) {
                urlName = urlName + "?" + keyStream;
                appName = app + "?" + keyStream;
            } else {
                appName = app;
            }
        }

        byte[] buffer = new byte[1024];
        int pos = 0;

        // set "connect" command
        buffer[pos++] = 0x02;
        byte commandName[] = "connect".getBytes();
        int size = commandName.length;
        buffer[pos++] = (byte) ((size >> 8) & 0xff);
        buffer[pos++] = (byte) (size & 0xff);
        System.arraycopy(commandName, 0, buffer, pos, size);
        pos += size;
        transactionId += 1.0;
        // AMF0 number: marker 0x00, then the IEEE double in big-endian order. An id of 1.0 has
        // bits 0x3FF0000000000000, so it is written as 3F F0 00 00 00 00 00 00.
        long doubleBits = Double.doubleToLongBits(transactionId);
        buffer[pos++] = 0;
        buffer[pos++] = (byte) (((doubleBits >> 56) & 0xFF));
        buffer[pos++] = (byte) (((doubleBits >> 48) & 0xFF));
        buffer[pos++] = (byte) (((doubleBits >> 40) & 0xFF));
        buffer[pos++] = (byte) (((doubleBits >> 32) & 0xFF));
        buffer[pos++] = (byte) (((doubleBits >> 24) & 0xFF));
        buffer[pos++] = (byte) (((doubleBits >> 16) & 0xFF));
        buffer[pos++] = (byte) (((doubleBits >> 8) & 0xFF));
        buffer[pos++] = (byte) ((doubleBits & 0xFF));

        ArrayList<StringPair> arr = new ArrayList<StringPair>();
        arr.add(new StringPair("app", appName));
        arr.add(new StringPair("flashVer", "FMLE/3.0 (compatible; FMSc/1.0)"));
        arr.add(new StringPair("swfUrl", urlName));
        arr.add(new StringPair("tcUrl", urlName));
        arr.add(new StringPair("type", "nonprivate"));

        // Marker 0x03 opens the command object. Each property is written as a length-prefixed key
        // without a marker, followed by a typed value.
        buffer[pos++] = 0x03;
        for (StringPair pair : arr) {
            String name = pair.getFirst();
            // A pair with a null or empty name is left out entirely.
            if (name != null && name.length() > 0) {
                commandName = name.getBytes();
                size = commandName.length;
                buffer[pos++] = (byte) ((size >> 8) & 0xff);
                buffer[pos++] = (byte) (size & 0xff);
                System.arraycopy(commandName, 0, buffer, pos, size);
                pos += size;
                String value = pair.getSecond();
                // A missing or empty value is still written as a zero-length string, so the key
                // keeps a value.
                if (value == null || value.length() <= 0) {
                    buffer[pos++] = 0x02;
                    buffer[pos++] = 0x00;
                    buffer[pos++] = 0x00;
                } else {
                    buffer[pos++] = 0x02;
                    byte valueName[] = value.getBytes();
                    size = valueName.length;
                    buffer[pos++] = (byte) ((size >> 8) & 0xff);
                    buffer[pos++] = (byte) (size & 0xff);
                    System.arraycopy(valueName, 0, buffer, pos, size);
                    pos += size;
                }
            }
        }

        // The bytes 00 00 09 close the command object.
        buffer[pos++] = 0x00;
        buffer[pos++] = 0x00;
        buffer[pos++] = 0x09;

        if (extraArgument == null) {
            // With no extra argument, the packet ends right after the command object.
            return new EncodedFrame(buffer, pos, 20, 0);
        } else {
            // The list's elements are cast to StringPair while iterating, so every entry must be
            // one.
            if (extraArgument instanceof ArrayList<?>) {
                buffer[pos++] = 0x03;//object marker
                for (StringPair pair : (ArrayList<StringPair>) extraArgument) {
                    String name = pair.getFirst();
                    if (name != null) {
                        byte nameByte[] = name.getBytes();
                        size = nameByte.length;
                        buffer[pos++] = (byte) ((size >> 8) & 0xff);
                        buffer[pos++] = (byte) (size & 0xff);
                        System.arraycopy(nameByte, 0, buffer, pos, size);
                        pos += size;
                    }

                    String value = pair.getSecond();
                    if (value == null) {
                        // A null value is written as the AMF0 undefined marker 0x06, which has no
                        // payload.
                        buffer[pos++] = 0x06;
                    } else {
                        buffer[pos++] = 0x02;
                        byte valueName[] = value.getBytes();
                        size = valueName.length;
                        buffer[pos++] = (byte) ((size >> 8) & 0xff);
                        buffer[pos++] = (byte) (size & 0xff);
                        System.arraycopy(valueName, 0, buffer, pos, size);
                        pos += size;
                    }
                }
                buffer[pos++] = 0x00;
                buffer[pos++] = 0x00;
                buffer[pos++] = 0x09; // 0x00 0x00 0x09 (end)
            } else {
                buffer[pos++] = 0x02; // string marker
                // Any argument that is not an ArrayList is cast to String, so other types throw
                // ClassCastException here.
                String extraString = (String) extraArgument;
                byte stringByte[] = extraString.getBytes();
                size = stringByte.length;
                buffer[pos++] = (byte) ((size >> 8) & 0xff);
                buffer[pos++] = (byte) (size & 0xff);
                System.arraycopy(stringByte, 0, buffer, pos, size);
                pos += size;
            }
        }

        // pos is the count of bytes written, so only the first pos bytes of the buffer belong to
        // the packet.
        return new EncodedFrame(buffer, pos, 20, 0);
    }
}

/*
 * Builds the JSON text messages exchanged with the NDDIP server and reads local network facts for
 * them. Each build method fills an org.json JSONObject and returns its string. Commands aimed at
 * another device (join, leave, ping, PTZ, tally, beautify, querystate) pass through
 * buildForwardMessage, which nests the command under msgdata inside a forward envelope. Login,
 * logout, reg and query are returned as they are. The helpers ask ConnectivityManager and
 * WifiManager for the active connection, the local IPv4 address and a hashed Wi-Fi MAC; nothing
 * holds state, so calls need no order.
 */
package com.selsatix.libnddipserver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class NddipMessageUtil {

    // Converts an IPv4 address stored with the lowest byte first into dotted form
    public static String intToIpString(int ip)
    {
        StringBuilder builder = new StringBuilder();
        // Masking each shifted value with 0xFF stops the signed shift from leaking sign bits: for
        // 0xC000A8C0 the top step gives 0xFFFFFFC0, which the mask cuts to 192, so the result is
        // 192.168.0.192.
        builder.append(ip & 0xFF);
        builder.append(".");
        builder.append(ip >> 8 & 0xFF);
        builder.append(".");
        builder.append(ip >> 16 & 0xFF);
        builder.append(".");
        builder.append(ip >> 24 & 0xFF);
        return builder.toString();
    }


    /**
     * Returns the MD5 hex of the Wi-Fi MAC with colons removed, or null when getWifiMacAddress
     * gives null. For example aa:bb:cc:dd:ee:ff is hashed as AABBCCDDEEFF, so a MAC gives the same
     * id whatever its letter case or colons.
     */
    public static String getHashedMacAddress(Context context) {
        String mac = getWifiMacAddress(context);
        if (mac != null) {
            if (mac.contains(":"))
                mac = mac.replace(":", "");
            if (mac != null) {
                // Stripping, uppercasing and trimming before hashing define the id; changing any
                // step gives a different hash for the same device.
                String hash = md5Hex(mac.toUpperCase().trim());
                if (hash.length() > 64)
                    hash = hash.substring(0, 64).trim();
                return hash;
            }
        }
        return null;
    }

    /**
     * Hashes the UTF-8 bytes of text with MD5 and writes the 16-byte digest as 32 uppercase hex
     * digits.
     */
    public static String md5Hex(String text)
    {
        byte[] digest;
        try
        {
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            digest = null;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            digest = null;
        }
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++)
        {
            int value = digest[i] & 0xFF;
            // Integer.toHexString drops leading zeros, so a byte of 10 would give a; the padding
            // keeps two digits per byte, and the final uppercase turns it into 0A.
            if (value < 16)
                builder.append("0");
            builder.append(Integer.toHexString(value));
        }
        return builder.toString().toUpperCase();
    }

    /**
     * Returned straight to the caller with no forward envelope.
     */
    public static String buildLogoutMessage(String deviceId, int msgId)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "logout");
            message.put("deviceid", deviceId);
            message.put("msgid", msgId);
        }
        catch (JSONException e)
        {
            // As in every builder here, a JSONException only prints its stack trace, and the keys
            // already put are still serialized.
            e.printStackTrace();
        }
        return message.toString();
    }

    /**
     * Unlike PTZ or tally, the payload repeats srcdevid and dstdevid, so the ids appear both
     * inside msgdata and in the envelope; msgId is also written at both levels.
     */
    public static String buildLeaveMessage(String srcDevId, String dstDevId, int msgId)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "leave");
            message.put("srcdevid", srcDevId);
            message.put("dstdevid", dstDevId);
            message.put("msgid", msgId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return buildForwardMessage(srcDevId, dstDevId, message, msgId);
    }

    /**
     * zoom is passed through as given, with no range check.
     */
    public static String buildPtzMessage(String srcDevId, String dstDevId, int msgId, int zoom)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "PTZ");
            message.put("msgid", msgId);
            message.put("zoom", zoom);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return buildForwardMessage(srcDevId, dstDevId, message, msgId);
    }

    public static String buildTallyMessage(String srcDevId, String dstDevId, int msgId, String state)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "tally");
            message.put("msgid", msgId);
            message.put("state", state);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return buildForwardMessage(srcDevId, dstDevId, message, msgId);
    }

    /**
     * type is always 2 here, and appid and appkey are added only when non-null, so a reg without
     * them has four keys.
     */
    public static String buildRegMessage(String serialNumber, String appId, String appKey, int msgId)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "reg");
            message.put("type", 2);
            message.put("sn", serialNumber);
            message.put("msgid", msgId);
            if (appId != null)
                message.put("appid", appId);
            if (appKey != null)
                message.put("appkey", appKey);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return message.toString();
    }

    /**
     * protocol is always put, while streamurl and devicename are left out when null.
     */
    public static String buildJoinMessage(String srcDevId, String dstDevId, String protocol, String streamUrl, int msgId, String deviceName)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "join");
            message.put("srcdevid", srcDevId);
            message.put("dstdevid", dstDevId);
            message.put("protocol", protocol);
            if (streamUrl != null)
                message.put("streamurl", streamUrl);
            message.put("msgid", msgId);
            if (deviceName != null)
                message.put("devicename", deviceName);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return buildForwardMessage(srcDevId, dstDevId, message, msgId);
    }

    /**
     * localPort is sent as a string, not a number, and the password as passed; appid and appkey
     * follow the same null rule as buildRegMessage.
     */
    public static String buildLoginMessage(String deviceId, String password, String localIp, String localPort, String appId, String appKey, int msgId)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "login");
            message.put("deviceid", deviceId);
            message.put("password", password);
            message.put("localip", localIp);
            message.put("localport", localPort);
            message.put("msgid", msgId);
            if (appId != null)
                message.put("appid", appId);
            if (appKey != null)
                message.put("appkey", appKey);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return message.toString();
    }

    // Wraps a message so the server forwards it from srcdevid to dstdevid
    public static String buildForwardMessage(String srcDevId, String dstDevId, JSONObject msgData, int msgId)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "forward");
            message.put("srcdevid", srcDevId);
            message.put("dstdevid", dstDevId);
            message.put("msgdata", msgData);
            message.put("msgid", msgId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return message.toString();
    }

    /**
     * Returned as is, addressed by deviceid rather than src and dst ids.
     */
    public static String buildQueryMessage(String deviceId, int msgId)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "query");
            message.put("deviceid", deviceId);
            message.put("msgid", msgId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return message.toString();
    }

    public static String buildPingMessage(String srcDevId, String dstDevId, int msgId)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "ping");
            message.put("srcdevid", srcDevId);
            message.put("dstdevid", dstDevId);
            message.put("msgid", msgId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return buildForwardMessage(srcDevId, dstDevId, message, msgId);
    }

    /**
     * Returns true only when the active network reports connected, available and state CONNECTED
     * together; a missing manager or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context)
    {
        try
        {
            // Any exception thrown here makes the method return false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if ((networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.isAvailable()) && (networkInfo.getState() == NetworkInfo.State.CONNECTED))
                    return true;
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Here state is an int, while buildTallyMessage takes a String.
     */
    public static String buildBeautifyMessage(String srcDevId, String dstDevId, int msgId, int state)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "beautify");
            message.put("msgid", msgId);
            message.put("state", state);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return buildForwardMessage(srcDevId, dstDevId, message, msgId);
    }

    /**
     * Returns whatever WifiInfo.getMacAddress reports, or null when the Wi-Fi service or its
     * connection info is missing; it does not check that Wi-Fi is connected.
     */
    public static String getWifiMacAddress(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo;
        if (wifiManager == null)
            wifiInfo = null;
        else
            wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null)
            return wifiInfo.getMacAddress();
        return null;
    }

    /**
     * The payload holds only msg and msgid, so the target is named only by the envelope.
     */
    public static String buildQueryStateMessage(String srcDevId, String dstDevId, int msgId)
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("msg", "querystate");
            message.put("msgid", msgId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return buildForwardMessage(srcDevId, dstDevId, message, msgId);
    }

    public static String getLocalIpAddress(Context context)
    {
        // This returns null when there is no active connected network, when the type is neither
        // mobile nor Wi-Fi, or when no address is found.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
        {
            // mobile data: take the first non-loopback IPv4 address of any interface
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                try
                {
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces.hasMoreElements())
                    {
                        Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                        while (addresses.hasMoreElements())
                        {
                            InetAddress address = addresses.nextElement();
                            // Interfaces are scanned in enumeration order, so the first match wins
                            // even if it is not the mobile interface.
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                                return address.getHostAddress();
                        }
                    }
                }
                catch (SocketException e)
                {
                    // The exception is printed and control falls through to return null.
                    e.printStackTrace();
                }
            }
            else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                // getIpAddress packs the address into an int that intToIpString turns into dotted
                // form.
                return intToIpString(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
            }
        }
        return null;
    }
}

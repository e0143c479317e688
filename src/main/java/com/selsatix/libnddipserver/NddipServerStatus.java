/*
 * Integer status codes from 0 to 20, each value used by exactly one name, listed by name rather
 * than by value. Error_Not_Error is 0 and every other value names a distinct failure kind.
 */
package com.selsatix.libnddipserver;

public class NddipServerStatus {
    public static final int Error_App_Authorization = 5;
    public static final int Error_Deviceid_NotOnline = 6;
    public static final int Error_Deviceid_Not_Found = 4;
    public static final int Error_DstDeviceId_NULL = 12;
    public static final int Error_Dstdevice_Leave = 18;
    public static final int Error_Is_Join = 17;
    public static final int Error_Join = 7;
    public static final int Error_NddipServer_Close = 15;
    public static final int Error_NddipServer_Error = 14;
    public static final int Error_NddipServer_TimeOut = 16;
    public static final int Error_NetWork = 8;
    /**
     * 0 is also the value an unset int field holds.
     */
    public static final int Error_Not_Error = 0;
    public static final int Error_Parameter = 2;
    public static final int Error_Password = 3;
    public static final int Error_Ping_TimeOut = 19;
    public static final int Error_Protocal_NULL = 13;
    public static final int Error_Remove = 20;
    public static final int Error_SendMsg_Excepton = 11;
    public static final int Error_SendMsg_NULL = 10;
    public static final int Error_URISyntaxException = 9;
    public static final int Error_Unknow = 1;
}

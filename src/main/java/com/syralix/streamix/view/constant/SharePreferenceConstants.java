/*
 * Key strings for stored settings: the video output resolution and the video output bitrate.
 */
package com.syralix.streamix.view.constant;

public class SharePreferenceConstants {
    /**
     * 输出画质（分辨率）
     */
    public static final String VIDEO_QUALITY_RESOLUTION = "video_quality_resolution";

    /**
     * 输出画质比特率
     */
    public static final String VIDEO_BITRATE = "video_bitrate";
}

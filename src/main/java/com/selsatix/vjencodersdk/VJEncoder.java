/*
 * Wraps one shared streamer object behind a singleton that handles camera capture, preview,
 * encoding and pushing to a stream URL. Settings are collected in fields by setters and by Init,
 * and are applied when Init builds a new streamer through setupStreamer. Setters that find a live
 * streamer also forward the change to it right away. The call order is getInstance (which binds
 * the context and preview view and runs the license check), then any setters, then Init, then
 * startPlugFlow, and finally stopPlugFlow or Release. Streamer callbacks are turned into numeric
 * codes for OnVJEncoderListener and can also be read once through getStatus, while a one-second
 * timer updates the elapsed time and upload figures behind the getters.
 */
package com.selsatix.vjencodersdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.ksyun.media.streamer.capture.camera.ICameraHintView;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.selsatix.vjencodersdk.entity.VJEncoderResolution;
import com.selsatix.vjencodersdk.entity.VJEncoderTimer;
import com.selsatix.vjencodersdk.ksybeauty.KsyStreamer;
import com.selsatix.vjencodersdk.utils.CameraGestureHandler;
import com.selsatix.vjencodersdk.utils.ConnectionNetwork;
import com.selsatix.vjencodersdk.utils.DebugLog;
import com.selsatix.vjencodersdk.utils.Md5Utils;
import com.selsatix.vjencodersdk.utils.OnFirstOpenCameraListener;
import com.selsatix.vjencodersdk.utils.OnManualFocusListener;
import com.selsatix.vjencodersdk.utils.OnVJEncoderListener;
import com.tby.fixcrash.FixAndroidPCrash;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class VJEncoder {
    /**
     * The single shared object. Each getInstance call overwrites its context and preview view, so
     * the last caller's values are the ones used.
     */
    private static VJEncoder instance;
    private OnVJEncoderListener onVJEncoderListener;
    private String verificationId;
    private String verificationSecret;
    private Context context;
    /**
     * 权限鉴定 防止没有授权
     */
    private boolean trialExpired = true;
    /**
     * 宽度
     */
    private int videoWidth = 1280;
    /**
     * 高度
     */
    private int videoHeight = 720;
    /**
     * 是否默认开启前置摄像头，可通过
     * setDefaultOpenFaceFrontCamera(boolean) 来进行控制
     */
    private int defaultCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * 帧速率
     */
    private float frameRate = 15.0f;

    /**
     * 关键帧间隔
     */
    private float iFrameInterval = 1.0f;
    /**
     * 视频编码码率，单位：kb
     */
    private int videoBitrate = 800;

    /**
     * 音频采样率 默认44.1KHz
     */
    private int audioSampleRate = 44100;

    /**
     * 音频编码码率，单位：kb
     */
    private int audioBitrate = 48;
    /**
     * 是否横屏
     */
    private boolean isLandscape = true;
    /**
     * Starts at 90, which matches the default isLandscape of true. Every setter that changes it
     * also sets isLandscape from it, treating degrees % 180 != 0 as landscape, except
     * setDefaultScreenOrientation, which sets the flag first and then picks matching degrees.
     */
    protected int rotateDegrees = 90;

    /**
     * 编码器模式 默认，硬编码模式
     */
    private int encoderMode = 2;
    /**
     * Decides what onPause and onResume do to the preview and audio, and whether setupStreamer
     * turns on repeating the last frame. It is compared with the BG_SWITCH_MODE_* constants.
     */
    private int bgSwitchMode = BG_SWITCH_MODE_NORMAL_STREAMING;

    /**
     * cameraId, previewMode, encoderProfile and videoMode are handed to the streamer only inside
     * setupStreamer, so a changed value needs a new Init before it takes effect.
     */
    private int cameraId = 1;
    private int previewMode = 0;

    private int encoderProfile = 1;
    /**
     * 编码器视频模式
     */
    private int videoMode = 1;

    /**
     * 是否支持缩放聚焦
     */
    private boolean supportZoomAndFocus = true;

    /**
     * 立体声模式
     */
    private boolean stereoAudio = true;
    /**
     * 是否美颜
     */
    private boolean beautyEnabled = false;
    /**
     * The beauty ratios live here so they outlast the filter objects. They are pushed into every
     * beauty filter when it is built and into the current one when a setter runs.
     */
    private float beautyGrindRatio = 0.2f;
    private float beautyWhitenRatio = 0.3f;
    private float beautyRuddyRatio = -0.3f;
    /**
     * beautyFilter is the filter most recently built, or null. lastFilter is the one installed in
     * the filter manager, and the next change swaps it out with replaceFilter instead of
     * setFilter.
     */
    protected ImgFilterBase beautyFilter;
    protected ImgFilterBase lastFilter;
    //软编码
    protected boolean useSoftwareCompat;
    //控制变量
    private KsyStreamer streamer;
    /**
     * Set by getInstance and attached to the streamer only when setupStreamer runs. It is also the
     * view that receives the gesture handler's touch listener.
     */
    private GLSurfaceView glSurfaceView;
    protected CameraGestureHandler cameraGestureHandler;
    protected ICameraHintView cameraHintView;
    private String streamUrl;
    /**
     * Holds the last result or event code, where 0 means nothing is pending. It is overwritten by
     * startPlugFlow, by the streamer callbacks and by the filter error listener, and it is cleared
     * when getStatus reads it.
     */
    private int status = 0;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private VJEncoder() {

    }

    /**
     * Needs a non-null streamer. It is called only from setupStreamer, right after the streamer is
     * created.
     */
    private void setPreviewSurface() {
        streamer.setDisplayPreview(glSurfaceView);
    }

    /**
     * The object is created lazily on the first call. Each call then rebinds the context and
     * preview view and runs checkLicense again, so the context must not be null. No streamer
     * exists until Init is called.
     */
    public static VJEncoder getInstance(Context context, GLSurfaceView glSurfaceView) {
        if (instance == null) {
            instance = new VJEncoder();
        }
        instance.context = context;
        instance.glSurfaceView = glSurfaceView;
        instance.checkLicense();
        return instance;
    }

    /**
     * Always returns null, so callers must use the GLSurfaceView overload.
     */
    @Deprecated
    public static VJEncoder getInstance(Context context, SurfaceView surfaceView) {
        return null;
    }

    /**
     * Counts capture states 0, 1 and 2 as open. Any other state, or having no streamer, returns
     * false.
     */
    public boolean CameraIsOpen() {
        if (streamer != null) {
            int state = streamer.getCameraCapture().getState();
            if (state == 0
                    || state == 1
                    || state == 2) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * Updates the stored size, URL, frame rate, video bitrate and sample rate without rebuilding
     * the streamer. A null path and non-positive numbers keep the old values. The size is
     * normalised by setVideoSize, so with isLandscape true, 720x1280 is stored as 1280x720. Only a
     * live streamer receives the new values, and the I-frame interval and audio bitrate are left
     * as they were.
     */
    public void ChangeInfo(int videowidth, int videoHeight, int videoBitrate, int framerate,
                              int audioSampleRate, String streamPath) {

        this.setVideoSize(videowidth, videoHeight);

        if (streamPath != null) {
            this.streamUrl = streamPath;
        }
        if (framerate > 0) {
            this.frameRate = framerate;
        }
        if (videoBitrate > 0) {
            this.videoBitrate = videoBitrate;
        }

        if (audioSampleRate > 0) {
            this.audioSampleRate = audioSampleRate;
        }

        if (streamer != null) {


            streamer.setCameraCaptureResolution(this.videoWidth, this.videoHeight);
            streamer.setPreviewResolution(this.videoWidth, this.videoHeight);
            streamer.setTargetResolution(this.videoWidth, 0);

            if(streamUrl!=null){
                streamer.setUrl(streamUrl);
            }
            if (frameRate > 0) {
                streamer.setPreviewFps(frameRate);
                streamer.setTargetFps(frameRate);
            }
            if (this.videoBitrate > 0) {
                streamer.setVideoKBitrate(this.videoBitrate);
            }
            if (this.audioSampleRate > 0) {
                streamer.setAudioSampleRate(this.audioSampleRate);
            }

        }

    }

    /**
     * The last two arguments are ignored, and the call is passed on to the six-argument Init.
     */
    public boolean Init(int videowidth, int videoHeight, int maxBitRate, int framerate,
                        int audioSampleRate, String streamPath, int legacyOption, int legacyFlag) {

        return Init(videowidth, videoHeight, maxBitRate, framerate, audioSampleRate, streamPath);
    }

    /**
     * The timer is stopped first so no further tick reads stats from a streamer that is being torn
     * down. Both filter references are cleared because they were built on the released streamer's
     * renderer. Calling this with no streamer only stops the timer.
     */
    public void Release() {
        stopTimer();
        if (streamer != null) {
            stopPlugFlow();
            streamer.stopCameraPreview();
            streamer.release();
            streamer = null;
            lastFilter = null;
            beautyFilter = null;
        }
    }

    /**
     * Returns the streamer's result, or false when Init has not been called.
     */
    public boolean SwitchingCamera() {
        if (streamer != null) {
            return streamer.switchCamera();
        } else {
            return false;
        }
    }

    /**
     * A null argument keeps the earlier value. setupStreamer passes the stored pair to every new
     * streamer, so calling this before Init is enough.
     */
    public void addVerification(String verificationId, String verificationSecret) {
        if (verificationId != null) {
            this.verificationId = verificationId;
        }
        if (verificationSecret != null) {
            this.verificationSecret = verificationSecret;
        }

        if (streamer != null) {
            streamer.setVerification(this.verificationId, this.verificationSecret);
        }

    }

    /**
     * Counts handler ticks since the last startTimer. updateStats splits it into hours, minutes
     * and seconds.
     */
    private long elapsedSeconds = 0;
    /**
     * 上行下行字节码
     */
    private long totalBytes = 0;
    /**
     * 上次计算字节码
     */
    private long lastBytes = 0;
    /**
     * flowText, uploadSpeed and uploadSpeedKbs are display strings kept by updateStats and
     * stopTimer and returned as they are by the getters.
     */
    private String flowText = "0.00KB";
    private String uploadSpeed = "0.00";
    private String uploadSpeedKbs = "0.00Kb/s";
    /**
     * Non-null only while ticking. startTimer uses that to avoid scheduling a second timer.
     */
    private Timer timer;
    /**
     * A Handler built with no Looper argument is bound to the thread that creates this object, so
     * the tick work in updateStats runs on that thread and not on the Timer thread. Only message
     * code 8 is acted on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8) {//time
                elapsedSeconds++;
                updateStats();
            }
        }
    };

    /**
     * Calling this again while a timer exists does nothing and keeps the count. Otherwise the
     * elapsed seconds restart from 0, and a daemon Timer posts message 8 one second after starting
     * and then every second.
     */
    private void startTimer() {
        if (timer != null) {
            return;
        }
        elapsedSeconds = 0;
        timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(8);
                }
            }
        };
        //延迟一秒后开始，并每隔一秒执行一次
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Clears only the speed strings. The elapsed time, the time fields and flowText keep their
     * last values until the next startTimer or tick.
     */
    private void stopTimer() {
        uploadSpeed="0.00";
        uploadSpeedKbs="0.00Kb/s";

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void updateStats() {
        // Splits elapsedSeconds into clock fields. For example, 3725 gives second 3725 % 60 = 5,
        // hour 3725 / 3600 = 1, and minute (3725 - 3600) / 60 % 60 = 2.
        timeSecond = (int) (elapsedSeconds % 60);
        timeHour = (int) (elapsedSeconds / 3600) % 99;
        timeMinute = (int) ((elapsedSeconds - timeHour * 3600) / 60 % 60);

        // Without a streamer the time fields are still updated, but the speed strings are zeroed
        // and the byte totals are left untouched.
        if (streamer == null) {
            uploadSpeed = "0.00";
            uploadSpeedKbs = "0.00Kb/s";
            return;
        }

        // get streaming status
        // Get transmission data statistics

        if (streamer.isStreaming()) {
            // The streamer's uploaded-byte figure is added to the running total on each tick, and
            // only while it is streaming.
            totalBytes += streamer.getUploadedBytes();
        }
        // Totals are in kB of 1000 bytes. The unit steps up by factors of 1024, so 2,048,000 bytes
        // gives total_k = 2048 and the text "2.00MB".
        double total_k = totalBytes * 1.0 / 1000;
        // Before any byte has been counted, the method stops here, so flowText and the speed
        // strings keep their previous values.
        if (total_k <= 0)
            return;
        if (total_k < 1024) {
            flowText = new DecimalFormat("0.00").format(total_k) + "KB";
        } else if (total_k < 1024 * 1024) {
            flowText = new DecimalFormat("0.00").format(total_k / 1024) + "MB";
        } else {
            flowText = new DecimalFormat("0.00").format(total_k / (1024 * 1024)) + "GB";
        }

        // Get connection status and transmit packet bit rate
        if (streamer.isStreaming()) {
            // The difference since the previous tick is the number of bytes sent in about one
            // second.
            long speeds = totalBytes - lastBytes;
            // A change of 10 bytes or fewer is shown as zero speed. For example, 150,000 bytes
            // gives uploadSpeed "150.00" and 1200 kilobits, which is above 1024, so the text is
            // "1.17Mb/s".
            if (speeds > 10) {
                float speedsk = (float) (speeds * 1.0 / 1000);
                DecimalFormat df = new DecimalFormat("0.00");
                uploadSpeed = df.format(speedsk);
                // Multiplying by 8 turns kilobytes per second into kilobits per second for
                // uploadSpeedKbs, while uploadSpeed stays in kilobytes.
                speedsk *= 8;
                if (speedsk > 1024)
                    uploadSpeedKbs = df.format(speedsk / 1024) + "Mb/s";
                else
                    uploadSpeedKbs = df.format(speedsk) + "Kb/s";
                // The baseline moves forward on both branches, so the next tick measures only its
                // own interval.
                lastBytes = totalBytes;
            } else {
                uploadSpeed = "0.00";
                uploadSpeedKbs = "0.00Kb/s";
                lastBytes = totalBytes;
            }

        } else if (streamer.isConnecting() == true) {
            //连接中
        } else {
            //未连接
            uploadSpeed = "0.00";
            uploadSpeedKbs = "0.00Kb/s";
        }


    }

    public float getBeautyGrindRatio() {
        return beautyGrindRatio;
    }

    public float getBeautyWhitenRatio() {
        return beautyWhitenRatio;
    }

    public float getBeaytyRuddyRatio() {
        return beautyRuddyRatio;
    }

    public String getFlow() {
        return flowText;
    }

    /**
     * This and the other frame-count getters return 0 when no streamer exists, and otherwise pass
     * the streamer's counter through.
     */
    public int getGiveUpAudioFrameCount() {
        return streamer != null ? streamer.getDroppedAudioFrameCount() : 0;
    }

    public int getGiveUpVideoFrameCount() {
        return streamer != null ? streamer.getDroppedVideoFrameCount() : 0;
    }

    public float getIFrameInterval() {
        return this.iFrameInterval;
    }

    /**
     * Returns 0 when there is no streamer or the camera parameters are null.
     */
    @Deprecated
    public int getMaxZoom() {
        if (streamer != null) {
            Camera.Parameters parameters = streamer.getCameraCapture().getCameraParameters();
            if (parameters != null) {
                return parameters.getMaxZoom();
            }

        }
        return 0;
    }

    /**
     * Returns null before Init or after Release. The size comes from the streamer's target, not
     * from the stored videoWidth and videoHeight.
     */
    public VJEncoderResolution getResolution() {
        if (streamer != null) {
            return new VJEncoderResolution(streamer.getTargetWidth(), streamer.getTargetHeight());
        }
        return null;
    }

    /**
     * Starts at 14 and is changed only by info events 14, 15 and 16 in onStreamerInfo.
     */
    private int rtmpConnection = 14;

    public int getRtmpConnection() {
        return rtmpConnection;
    }

    /**
     * @return 返回编码服务器状态后 自动清零为0 业务逻辑上 防止重复获取到状态上报给服务器
     */
    public int getStatus() {
        // Reading and clearing happen together, so a second call returns 0 until a new code is
        // stored.
        int statusTmp = this.status;
        this.status = 0;
        return statusTmp;
    }

    /**
     * 时间
     */

    private int timeHour = 0;
    private int timeMinute = 0;
    private int timeSecond = 0;

    public int getTime_Hour() {
        return timeHour;
    }

    public int getTime_Minute() {
        return timeMinute;
    }

    public int getTime_Second() {
        return timeSecond;
    }

    /**
     * Returns a new snapshot of the three time fields set by the last tick.
     */
    public VJEncoderTimer getTimer() {
        return new VJEncoderTimer(timeHour, timeMinute, timeSecond);
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public String getUploadspeedForKbs() {
        return uploadSpeedKbs;
    }

    public int getWaitingSendAudioFrameCount() {
        return streamer != null ? streamer.getWaitingAudioFrameCount() : 0;
    }

    public int getWaitingSendVideoFrameCount() {
        return streamer != null ? streamer.getWaitingVideoFrameCount() : 0;
    }

    /**
     * 隐藏 Logo 水印
     */
    public void hideWaterMarkLogo() {
        if (streamer != null) {
            streamer.hideWaterMarkLogo();
        }
    }

    /**
     * 隐藏时间水印
     */
    public void hideWaterMarkTime() {
        if (streamer != null) {
            streamer.hideWaterMarkTime();
        }
    }

    /**
     * 是否静音
     *
     * @return
     */
    public boolean isAudioMuted() {
        // A live streamer is asked directly. Otherwise the value stored by setMute is returned,
        // and setupStreamer applies that value to the next streamer.
        if (streamer != null) {
            return this.streamer.isAudioMuted();
        } else {
            return this.audioMuted;
        }
    }

    /**
     * 闪光灯是否打开
     */
    private boolean flashOpen = false;

    /**
     * Tracks the last successful toggle only, so a failed toggle leaves the earlier value in
     * place.
     */
    public boolean isFlashIsOpen() {
        return flashOpen;
    }

    /**
     * 是否支持闪光灯
     */
    public boolean isSupportFlshLight() {
        if (streamer != null) {
            return streamer.isTorchSupported();
        }
        return false;
    }

    /**
     * True only when the camera reports at least one metering area. False when there is no
     * streamer or no parameters.
     */
    @Deprecated
    public boolean isSupportManualFocus() {
        if (streamer != null) {
            Camera.Parameters parameters = streamer.getCameraCapture().getCameraParameters();
            if (parameters != null && parameters.getMaxNumMeteringAreas() > 0) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public boolean isSupportZoom() {
        if (streamer != null) {
            Camera.Parameters parameters = streamer.getCameraCapture().getCameraParameters();
            if (parameters != null) {
                return parameters.isZoomSupported();
            }
        }
        return false;
    }

    public void onPause() {
        if (streamer == null) {
            return;
        }
        // Normal streaming only pauses and keeps real audio. The other modes also stop the preview
        // and switch to dummy audio while in the background.
        switch (this.bgSwitchMode) {
            case BG_SWITCH_MODE_NORMAL_STREAMING:
                streamer.onPause();
                break;
            case BG_SWITCH_MODE_KEEP_LAST_FRAME:
                streamer.onPause();
                streamer.stopCameraPreview();
                streamer.setUseDummyAudioCapture(true);
                break;
            // This branch handles BG_SWITCH_MODE_BITMAP_STREAMING and any value not listed above.
            default:
                streamer.onPause();
                streamer.stopCameraPreview();
                streamer.setUseDummyAudioCapture(true);
                break;
        }

    }

    public void onResume() {
        if (streamer == null) {
            return;
        }
        // Every mode resumes the camera. The default branch also restarts the preview before
        // starting it again. All but normal streaming switch back to real audio capture.
        switch (this.bgSwitchMode) {
            case BG_SWITCH_MODE_NORMAL_STREAMING:
                streamer.onResume();
                streamer.startCameraPreview();
                break;
            case BG_SWITCH_MODE_KEEP_LAST_FRAME:
                streamer.onResume();
                streamer.startCameraPreview();
                streamer.setUseDummyAudioCapture(false);
                break;
            default:
                streamer.onResume();
                streamer.restartPreview();
                streamer.startCameraPreview();
                streamer.setUseDummyAudioCapture(false);
                break;
        }
    }

    /**
     * 美颜
     * @param open
     */
    public void openBeautyFilter(boolean open) {
        // The flag is stored even without a streamer, so setupStreamer builds the filter on the
        // next Init.
        this.beautyEnabled = open;
        if (streamer != null) {
            if (this.beautyEnabled) {
                // A new filter is built on each enable, on the streamer's GL renderer, and it
                // takes the stored ratios.
                beautyFilter = new ImgBeautyProFilter(
                        streamer.getGLRender(),
                        this.context,
                        3);
                beautyFilter.setGrindRatio(beautyGrindRatio);
                beautyFilter.setWhitenRatio(beautyWhitenRatio);
                beautyFilter.setRuddyRatio(beautyRuddyRatio);
            } else {
                beautyFilter = null;
            }
            // When disabling, beautyFilter is null, so the installed filter is replaced by null,
            // or setFilter(null) is called if nothing was installed.
            if (lastFilter != null) {
                streamer.getImgTexFilterMgt().replaceFilter(lastFilter, beautyFilter);
            } else {
                streamer.getImgTexFilterMgt().setFilter(beautyFilter);
            }
            // Records what is now installed, so the next toggle replaces this exact filter.
            lastFilter = beautyFilter;
        }
    }

    @Deprecated
    public int openCamera(int position) {
        if (streamer != null) {
            streamer.stopCameraPreview();
            streamer.openCamera(position);
        }
        return 1;
    }

    /**
     * 闪光灯
     *
     * @param open
     * @return
     */
    public boolean openFlashMode(boolean open) {
        boolean toggled = false;
        if (streamer != null) {
            toggled = streamer.toggleTorch(open);
            // flashOpen follows the requested state only when toggleTorch reports success.
            if (toggled) {
                flashOpen = open;
            }
        }
        return toggled;
    }

    /**
     * Reads the display rotation from the activity, sets isLandscape from it, and forwards it to
     * any live streamer. For example, ROTATION_270 gives 270, and 270 % 180 != 0 means landscape.
     * Unlike setRotateDegrees, it does not skip an unchanged value.
     */
    public void refreshRototeDegrees(Activity activity) {
        int degrees = getScreenRotation(activity);
        this.isLandscape = degrees % 180 != 0;
        if (streamer != null) {
            streamer.setRotateDegrees(degrees);
        }
        this.rotateDegrees = degrees;
    }

    /**
     * 基础美颜 磨皮
     * @param ratio
     */
    public void setBeautyGrindRatio(float ratio) {
        // Each ratio setter stores the value for future filters and updates the live filter when
        // one exists.
        this.beautyGrindRatio = ratio;
        if (this.beautyFilter != null) {
            this.beautyFilter.setGrindRatio(this.beautyGrindRatio);
        }
    }

    /**
     * 基础美颜 美白
     * @param ratio
     */
    public void setBeautyWhitenRatio(float ratio) {
        this.beautyWhitenRatio = ratio;
        if (this.beautyFilter != null) {
            this.beautyFilter.setWhitenRatio(this.beautyWhitenRatio);
        }
    }

    /**
     * 基础美颜 红润
     * @param ratio
     */
    public void setBeaytyRuddyRatio(float ratio) {
        this.beautyRuddyRatio = ratio;
        if (this.beautyFilter != null) {
            this.beautyFilter.setRuddyRatio(this.beautyRuddyRatio);
        }
    }

    /**
     * The view is stored so that gesture handlers created later in setupStreamer or
     * setSupportZoomAndFocus can pick it up.
     */
    public void setCameraHintView(ICameraHintView hintView) {
        this.cameraHintView = hintView;
        if (this.cameraGestureHandler != null) {
            this.cameraGestureHandler.setCameraHintView(this.cameraHintView);
        }
    }

    /**
     * 缩放
     *
     * @param zoom
     * @return
     */
    public boolean setCameraZoomIsUp(boolean zoom) {
        // Returns false until a gesture handler exists, which needs supportZoomAndFocus and a
        // streamer.
        if (this.cameraGestureHandler != null) {
            return this.cameraGestureHandler.zoom(zoom);
        }
        return false;
    }

    @Deprecated
    public void setDefaultOpenFaceFrontCamera() {

    }

    /**
     * Read only by setupStreamer, so the choice affects the camera opened by the next Init.
     */
    public void setDefaultOpenFaceFrontCamera(boolean start) {
        if (start) {
            this.defaultCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            this.defaultCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    /**
     * 设置启动型号
     *
     * @param landscape
     */
    public void setDefaultScreenOrientation(boolean landscape) {
        // Landscape keeps 90 or 270 and otherwise forces 90. Portrait keeps 0 or 180 and otherwise
        // forces 0. For example, with rotateDegrees at 90, choosing portrait sets it to 0.
        if (landscape) {
            this.isLandscape = true;
            if (rotateDegrees == 90 || rotateDegrees == 270) {

            } else {
                rotateDegrees = 90;
            }
            if (streamer != null) {
                streamer.setRotateDegrees(rotateDegrees);
            }
        } else {
            this.isLandscape = false;
            if (rotateDegrees == 0 || rotateDegrees == 180) {

            } else {
                rotateDegrees = 0;
            }
            if (streamer != null) {
                streamer.setRotateDegrees(rotateDegrees);
            }
        }
    }

    /**
     * 设置缩放聚焦
     * @param enable
     */
    public void setEnableTouchFocus(boolean enable) {

        // Has no effect until a gesture handler exists, and the value is not stored for a handler
        // created later.
        if (this.cameraGestureHandler != null) {
            this.cameraGestureHandler.setEnableTouchFocus(enable);
        }
    }

    public void setEnableZoom(boolean enable) {
        if (this.cameraGestureHandler != null) {
            this.cameraGestureHandler.setEnableZoom(enable);
        }
    }

    @Deprecated
    public void focusOnTouch(int x, int y) {
    }

    /**
     * Values below 1 are raised to 1, so 0.5 becomes 1. The value is read only in setupStreamer,
     * so it takes effect on the next Init.
     */
    public void setIFrameInterval(float i) {
        if (i < 1) {
            this.iFrameInterval = 1;
        } else {
            this.iFrameInterval = i;
        }
    }

    private boolean audioMuted = false;
    /**
     * 设置静音
     * @param mute
     */
    public void setMute(boolean mute) {
        // Stored for setupStreamer and for isAudioMuted when there is no streamer, and also
        // forwarded to a live streamer.
        this.audioMuted = mute;
        if (streamer != null) {
            streamer.setMuteAudio(mute);
        }
    }

    @Deprecated
    public void setOnFirstOpenCameraListener(OnFirstOpenCameraListener l) {
    }

    @Deprecated
    public void setOnManualFocusListener(OnManualFocusListener l) {
    }

    /**
     * The listener receives info codes from onStreamerInfo and the filter error listener, and
     * error codes from onStreamerError.
     */
    public void setOnVJEncoderListener(OnVJEncoderListener l) {
        this.onVJEncoderListener = l;
    }

    @Deprecated
    public void RefreshCameraDegrees() {

    }

    /**
     * 相机旋转角度
     * @param degrees
     */
    public void setRotateDegrees(int degrees) {
        // Negative values are ignored, and so is a value equal to the current one, so the streamer
        // is not called again for no change.
        if (degrees < 0)
            return;
        if (rotateDegrees == degrees)
            return;

        this.isLandscape = degrees % 180 != 0;
        if (streamer != null) {
            streamer.setRotateDegrees(degrees);
        }
        this.rotateDegrees = degrees;
    }

    /**
     * Enabling with a live streamer builds a new gesture handler each time. It is bound to the
     * current camera capture, attached as the preview's touch listener and given the hint view.
     * Disabling only calls disable on an existing handler. Enabling before Init just stores the
     * flag for setupStreamer.
     */
    public void setSupportZoomAndFocus(boolean support) {
        this.supportZoomAndFocus = support;
        if (this.supportZoomAndFocus == true && streamer != null) {
            this.cameraGestureHandler = new CameraGestureHandler();
            this.cameraGestureHandler.setCameraCapture(streamer.getCameraCapture());

            if (this.getPreviewView() != null) {
                this.getPreviewView().setOnTouchListener(this.cameraGestureHandler);
            }
            if (this.cameraHintView != null) {
                this.cameraGestureHandler.setCameraHintView(this.cameraHintView);
            }
        } else if (this.supportZoomAndFocus == false && this.cameraGestureHandler != null) {
            this.cameraGestureHandler.disable();
        }
    }

    /**
     * 显示 Logo 水印
     * @param avatar
     * @param width
     * @param height
     * @param x
     * @param y
     * @param alpha
     */
    public void showWaterMarkLogo(Bitmap avatar, float width, float height, float x, float y, float alpha) {
        // The size comes before the position here, while the path overload below takes the
        // position before the size. Both do nothing without a streamer.
        if (streamer != null) {
            streamer.showWaterMarkLogo(avatar, width, height, x, y, alpha);
        }
    }

    /**
     * 水印 logo
     * @param logoPath
     * @param x 坐标
     * @param y
     * @param width
     * @param height
     * @param alpha 不透明度
     */
    public void showWaterMarkLogo(String logoPath, float x, float y, float width, float height, float alpha) {
        if (streamer != null) {
            streamer.showWaterMarkLogo(logoPath, x, y, width, height, alpha);
        }
    }

    /**
     * 时间水印
     *
     * @param x          坐标
     * @param y
     * @param fontSize   字体大小
     * @param fontColor  字体颜色
     * @param foregroundAlpha 不透明度
     *                        参数说明：该接口可以设置时间水印的显示位置和不透明度。默认的时间戳角标显示在视频画面左上角，带有默认背景图
     */
    public void showWaterMarkTime(float x, float y, float fontSize, int fontColor, float foregroundAlpha) {
        if (streamer != null) {
            streamer.showWaterMarkTime(x, y, fontSize, fontColor, foregroundAlpha);
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails sets status and returns false:
     * trialExpired gives 20, no network gives 10, an empty or null URL gives 6 and no streamer
     * gives 12.
     */
    public boolean startPlugFlow() {
        if (this.trialExpired) {
            this.status = 20;
            return false;
        }
        if (!ConnectionNetwork.networkIsConnect(this.context)) {
            this.status = 10;
            return false;
        }
        if (streamUrl == null || streamUrl.isEmpty() == true) {
            this.status = 6;
            return false;
        }
        if (this.streamer == null) {
            this.status = 12;
            return false;
        }
        // When the start succeeds, the stats timer begins. When it fails while the streamer is
        // already connecting or streaming, status 24 is stored. Any other failure leaves status
        // unchanged.
        boolean started = this.streamer.startStream(this.streamUrl);
        if (started == true) {
            startTimer();
        } else {
            if (this.streamer.isConnecting() == true
                    || this.streamer.isStreaming() == true) {
                this.status = 24;
            }
        }
        return started;
    }

    public void stopCamera() {
        if (streamer != null) {
            streamer.stopCameraPreview();
        }
    }

    public void stopPlugFlow() {
        if (streamer != null) {
            streamer.stopStream();
        }
    }

    private View getPreviewView() {
        return glSurfaceView;
    }

    /**
     * Only a package name whose MD5 equals the fixed hash clears trialExpired. A cleared flag is
     * then checked against the cutoff time in isTrialExpired. A flag that is already false stays
     * false on later calls when the hash does not match.
     */
    private void checkLicense() {
        String packageName = this.context.getPackageName();
        if (packageName != null) {
            String md5 = Md5Utils.md5Hex(packageName);
            if (md5 != null) {
                if ("E6062660CCC1820ED254073A885C4125".equals(md5)) {
                    this.trialExpired = false;
                }
            }
        }
        // 已授权时仍需检查有效期
        if (!this.trialExpired) {
            this.trialExpired = isTrialExpired();
        }


    }

    /**
     * 设置默认采集编码参数
     */

    private void setupStreamer() {
        // Each call builds a new streamer, so any earlier one must already be released, which Init
        // does through Release.
        streamer = new KsyStreamer(this.context);

        DebugLog.debug("执行hook 解决崩溃问题");
        FixAndroidPCrash.fixAndroidPCrash();


        if (this.streamUrl != null) {
            streamer.setUrl(this.streamUrl);
        }
        // Encode method 2 also gets profile 1 here. The later
        // setVideoEncodeProfile(encoderProfile) call overrides this, because the last value set
        // wins.
        streamer.setEncodeMethod(this.encoderMode);

        if (this.encoderMode == 2) {
            streamer.setVideoEncodeProfile(1);
        }


        if (frameRate > 0) {
            streamer.setPreviewFps(frameRate);
            streamer.setTargetFps(frameRate);
        }
        streamer.setIFrameInterval(iFrameInterval);//设置关键帧间隔  图像关键帧在 视频H.264编码中，为了达到较高的压缩比，只存储关键帧位图，非关键帧只存储与关键帧位图的差值部分 增加帧间隔可以提高压缩比，但同时也可能会引起视频质量下降
        if (videoBitrate > 0) {
            streamer.setVideoKBitrate(videoBitrate);
        }
        if (audioSampleRate > 0) {
            streamer.setAudioSampleRate(audioSampleRate);
        }
        if (audioBitrate > 0) {
            streamer.setAudioKBitrate(audioBitrate);
        }

        // The stored rotation and camera facing are applied before preview starts, so setter
        // changes made before Init show up in the first frame.
        streamer.setRotateDegrees(this.rotateDegrees);    //配置图像默认旋转角度
        streamer.setCameraFacing(this.defaultCameraFacing);// 设置默认摄像头

        setPreviewSurface(); //设置预览view
        // 设置回调接口
        streamer.setOnInfoListener(streamerInfoListener);
        streamer.setOnErrorListener(streamerErrorListener);

        // Capture and preview use the stored size. The target is given the width with a height of
        // 0.
        streamer.setCameraCaptureResolution(this.videoWidth, this.videoHeight);
        streamer.setPreviewResolution(this.videoWidth, this.videoHeight);
        streamer.setTargetResolution(this.videoWidth, 0);
        streamer.setCameraId(cameraId);
        streamer.setPreviewMode(previewMode);
        /**
         * 设置编码器配置文件
         */
        streamer.setVideoEncodeProfile(encoderProfile);
        //设置编码器视频模式
        streamer.setVideoMode(videoMode);


        // Stereo maps to 2 channels and mono to 1.
        streamer.setAudioChannels(this.stereoAudio ? 2 : 1);//设置声道数
        // Repeating the last frame is enabled only for BG_SWITCH_MODE_KEEP_LAST_FRAME.
        if (this.bgSwitchMode == BG_SWITCH_MODE_KEEP_LAST_FRAME) {
            streamer.setEnableRepeatLastFrame(true);
        } else {
            streamer.setEnableRepeatLastFrame(false);
        }

        // Same setup as setSupportZoomAndFocus(true). It is needed because the new streamer has a
        // new camera capture object.
        if (supportZoomAndFocus) {
            this.cameraGestureHandler = new CameraGestureHandler();
            this.cameraGestureHandler.setCameraCapture(streamer.getCameraCapture());
            if (this.getPreviewView() != null) {
                this.getPreviewView().setOnTouchListener(this.cameraGestureHandler);
            }
            if (this.cameraHintView != null) {
                this.cameraGestureHandler.setCameraHintView(this.cameraHintView);
            }
        }

        // When a filter fails, the manager is reset to its plain preview filter and beautyEnabled
        // is turned off, so the next Init builds no beauty filter. Status 25 is stored and
        // reported through onInfo.
        streamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            @Override
            public void onError(final ImgTexFilterBase filter, int error) {
                // restore to preview filter
                streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
                beautyEnabled = false;
                status = 25;
                if (onVJEncoderListener != null) onVJEncoderListener.onInfo(status);
            }
        });
        // A new streamer starts with no filter of ours installed, so the check below takes the
        // setFilter branch.
        lastFilter = null;

        if (beautyEnabled) {
            beautyFilter = new ImgBeautyProFilter(
                    streamer.getGLRender(),
                    this.context,
                    3);
            beautyFilter.setGrindRatio(beautyGrindRatio);
            beautyFilter.setWhitenRatio(beautyWhitenRatio);
            beautyFilter.setRuddyRatio(beautyRuddyRatio);
            if (lastFilter != null) {
                streamer.getImgTexFilterMgt().replaceFilter(lastFilter, beautyFilter);
            } else {
                streamer.getImgTexFilterMgt().setFilter(beautyFilter);
            }
            lastFilter = beautyFilter;
        }
        // The stored pair and mute flag are applied last, so values set before Init reach the new
        // streamer.
        streamer.setVerification(this.verificationId, this.verificationSecret);
        streamer.setMuteAudio(audioMuted);
    }


    /**
     * 设置试用范围 机制 验证版本时间是否过期
     *
     * @return
     */
    private boolean isTrialExpired() {
        // The cutoff string is parsed with the default time zone. The method returns true once the
        // current time is past it.
        long time = System.currentTimeMillis();
        ParsePosition pos = new ParsePosition(0);
        Date current = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2021-10-09 00:00:00", pos);
        return current.getTime() < time;
    }

    /**
     * 初始化
     */
    public boolean Init(int videowidth, int videoHeight, int maxBitRate, int framerate,
                        int audioSampleRate, String streamPath) {
        // Init always builds a new streamer, releasing any earlier one, and always returns true.
        // The size is normalised with the current isLandscape.
        this.setVideoSize(videowidth, videoHeight);

        if (streamPath != null) {
            this.streamUrl = streamPath;
        }
        if (framerate > 0) {
            this.frameRate = framerate;
        }
        if (maxBitRate > 0) {
            this.videoBitrate = maxBitRate;
        }

        if (audioSampleRate > 0) {
            this.audioSampleRate = audioSampleRate;
        }
        // A streamer from an earlier Init is stopped and released before the new one is built.
        Release();
        setupStreamer();
        return true;
    }

    /**
     * 是否横屏 。保障宽度的一致性
     *
     * @param videoWidth
     * @param videoHeight
     */

    private void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative width or height leaves both stored values unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            // Landscape keeps width >= height and portrait keeps height >= width, swapping the two
            // when needed. For example, portrait with 1280x720 is stored as 720x1280.
            if (isLandscape) {
                if (videoHeight > videoWidth) {
                    this.videoWidth = videoHeight;
                    this.videoHeight = videoWidth;
                } else {
                    this.videoWidth = videoWidth;
                    this.videoHeight = videoHeight;
                }
            } else {
                if (videoHeight < videoWidth) {
                    this.videoWidth = videoHeight;
                    this.videoHeight = videoWidth;
                } else {
                    this.videoWidth = videoWidth;
                    this.videoHeight = videoHeight;
                }
            }
        }
    }

    /**
     * Both listeners forward to the protected handlers, so a subclass that overrides those
     * handlers receives every streamer callback.
     */
    private KsyStreamer.OnInfoListener streamerInfoListener = (what, msg1, msg2) -> onStreamerInfo(what, msg1, msg2);


    private KsyStreamer.OnErrorListener streamerErrorListener = (what, msg1, msg2) -> onStreamerError(what, msg1, msg2);

    protected void onStreamerInfo(int what, int msg1, int msg2) {
        DebugLog.debug("onStreamerInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
        boolean rtmp = false;
        // Codes 14, 15 and 16 update rtmpConnection and are reported as is, and code 14 also stops
        // the stats timer. Code 1000 stores status 22. Code 1002 resets exposure and stores 23.
        // Any other code changes nothing but still reports the current status, which may be left
        // over from an earlier event.
        switch (what) {
            case 14:
                rtmp = true;
                rtmpConnection = 14;
                stopTimer();
                break;
            case 15:
                rtmp = true;
                rtmpConnection = 15;
                break;
            case 16:
                rtmp = true;
                rtmpConnection = 16;
                break;
            case 1000:
                status = 22;
                break;
            case 1002:
                resetExposure();
                status = 23;
                break;
        }
        if (onVJEncoderListener != null) {
            if (rtmp) {
                onVJEncoderListener.onInfo(rtmpConnection);
            } else {
                onVJEncoderListener.onInfo(status);
            }
        }
    }

    protected void onStreamerError(int what, int msg1, int msg2) {
        DebugLog.error("onStreamerError: what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
        // Unlisted codes are stored and reported as the raw negative value. The cases below
        // replace it with their own code, for example -1003 becomes 8 and triggers the encoder
        // fallback.
        status = what;
        switch (what) {
            case -1004:
                // 编码出错，切换编码方式
                status = 11;
                fallbackEncoder();
                break;
            case -1003:
                status = 8;
                fallbackEncoder();
                break;
            case -2007:
            case -2006:
            case -2002:
            case -2001:
                // These four errors store status 2 and stop the preview. Streaming is not stopped
                // here.
                status = 2;
                if (streamer != null) {
                    streamer.stopCameraPreview();
                }
                break;
            case -2005:
            case -2003:
                status = 9;
                break;
        }
        if (onVJEncoderListener != null) {
            onVJEncoderListener.onError(status);
        }
    }

    /**
     * 恢复曝光
     */
    protected void resetExposure() {
        // Called on info event 1002. The exposure compensation is set to 0 and the changed
        // parameters object is written back through setCameraParameters.
        if (streamer != null) {
            Camera.Parameters parameters = streamer.getCameraCapture().getCameraParameters();
            if (parameters != null) {
                parameters.setExposureCompensation(0);
                streamer.getCameraCapture().setCameraParameters(parameters);
            }

        }
    }

    /**
     * 异常处理
     */
    protected void fallbackEncoder() {
        if (streamer == null) {
            return;
        }
        // Method 2 moves to 1 if useSoftwareCompat is set, and to 3 otherwise. Method 3 sets
        // useSoftwareCompat and moves to 1. Method 1 or any other value is left as it is. The flag
        // is not cleared by Release, so it carries over to later streamers.
        int curEncoder = streamer.getEncodeMethod();
        if (curEncoder == 2) {
            if (useSoftwareCompat) {
                streamer.setEncodeMethod(1);
                DebugLog.error("Got HW encoder error, " +
                        "switch to SOFTWARE_COMPAT mode");
            } else {
                streamer.setEncodeMethod(3);
                DebugLog.error("Got HW encoder error, " +
                        "switch to SOFTWARE mode");
            }
        } else if (curEncoder == 3) {
            useSoftwareCompat = true;
            streamer.setEncodeMethod(1);
            DebugLog.error("Got SW encoder error, " +
                    "switch to SOFTWARE_COMPAT mode");
        }
    }

    /**
     * 获取屏幕旋转角度
     *
     * @param activity
     * @return
     */
    private int getScreenRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        // A rotation value outside the four Surface constants is treated as 0 degrees.
        return 0;
    }

    /**
     * These values are the ones bgSwitchMode is compared with in onPause, onResume and
     * setupStreamer.
     */
    public static final int BG_SWITCH_MODE_NORMAL_STREAMING = 1;        /* 正常推流，显示摄像头数据 */
    public static final int BG_SWITCH_MODE_KEEP_LAST_FRAME = 2;        /* 保留上一帧图像 */
    /**
     * No branch in onPause or onResume names this value, so it goes to their default branches, and
     * setupStreamer turns last-frame repeating off for it.
     */
    public static final int BG_SWITCH_MODE_BITMAP_STREAMING = 3;        /* 推送背景图片 */
}

/*
 * Drives a live camera push for a bound screen through a VJEncoder. initVJEncoder configures the
 * encoder and loads resolution and bitrate from shared preferences. It also registers a listener
 * that turns encoder error and info codes into the bound flags isPushing and isPushEnable, into
 * toasts, and into a once-a-second timer that fills uploadTime, uploadRate and uploadFlow.
 * startPlugFlow disables the push button and leaves re-enabling it to that listener or to its own
 * failure paths. initVJEncoder has to run first, since most controls call vjencoder without a null
 * check, and rtmpUrl has to be set before it because Init and ChangeInfo read it.
 */
package com.syralix.streamix.view.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syralix.hollylib.mvvm.base.BaseViewModel;
import com.syralix.hollylib.mvvm.binding.command.BindingAction;
import com.syralix.hollylib.mvvm.binding.command.BindingCommand;
import com.syralix.hollylib.utils.SPUtils;
import com.syralix.hollylib.utils.ToastUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.view.constant.RouterConstant;
import com.syralix.streamix.view.constant.SharePreferenceConstants;
import com.selsatix.libnddipserver.NddipServerUtils;
import com.selsatix.vjencodersdk.VJEncoder;
import com.selsatix.vjencodersdk.utils.OnVJEncoderListener;
import com.selsatix.vjencodersdk.view.CameraHintView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class VideoPushViewModel extends BaseViewModel {

    /**
     * Null until initVJEncoder runs; onResume, onPause, changePushInfo and onDestroy check for
     * that, the other methods do not.
     */
    private VJEncoder vjencoder;
    /**
     * Defaults only: getVideoSaveInfo overwrites width, height and bitrate from preferences before
     * every Init or ChangeInfo.
     */
    private int width = 1280;
    private int height = 720;
    private int bitrate = 2000;
    private static final int FRAME_RATE = 25;
    private static final int SAMPLE_RATE_IN_HZ = 44100;

    public final ObservableBoolean isFlightEnable = new ObservableBoolean(true);
    public final ObservableBoolean isFlightChecked = new ObservableBoolean(false);
    public final ObservableBoolean isVoiced = new ObservableBoolean(false);
    public final ObservableField<String> uploadTime = new ObservableField<>("00:00:00");
    public final ObservableField<String> uploadRate = new ObservableField<>("0kb/s");
    public final ObservableField<String> uploadFlow = new ObservableField<>("0KB");
    public final ObservableBoolean isLocked = new ObservableBoolean(false);
    public final ObservableBoolean isTapClick = new ObservableBoolean(false);


    public final ObservableField<String> rtmpUrl = new ObservableField<>("");

    public VideoPushViewModel(Context context) {
        super(context);

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Handle of the upload-stats timer, replaced on each connect and disposed on disconnect and on
     * destroy.
     */
    private Disposable updateDis;

    public void initVJEncoder(GLSurfaceView surfaceView, CameraHintView cameraHintView) {
        vjencoder = VJEncoder.getInstance(context, surfaceView);
        vjencoder.setDefaultOpenFaceFrontCamera(true);
        vjencoder.openFlashMode(false);
        vjencoder.setMute(false);
        vjencoder.setSupportZoomAndFocus(true);
        vjencoder.setCameraHintView(cameraHintView);
        vjencoder.setBeautyGrindRatio(0.8f);
        vjencoder.setBeautyWhitenRatio(0.8f);
        vjencoder.setBeaytyRuddyRatio(0.8f);
        vjencoder.setOnVJEncoderListener(new OnVJEncoderListener() {
            @Override
            public void onError(int errorCode) {
                Log.i("无线推流", "setOnVJEncoderListener onError " + errorCode);
                // Any error ends the push state and re-enables the button; codes 6 and 10 share
                // the network message, 2 gets the camera message, and every other code the generic
                // failure message.
                isPushing.set(false);
                isPushEnable.set(true);
                switch (errorCode) {
                    case 6:
                    case 10:
                        ToastUtils.showShort(context.getResources().getString(R.string.network_error));
                        break;
                    case 2:
                        ToastUtils.showShort(context.getResources().getString(R.string.video_camera_exception));
                        break;
                    default:
                        ToastUtils.showShort(context.getResources().getString(R.string.video_push_failed));
                }
            }

            @Override
            public void onInfo(int infoCode) {
                Log.i("无线推流", "setOnVJEncoderListener onInfo:" + infoCode);
                switch (infoCode) {
                    case 16:
                        Log.i("无线推流", "RTMP_CONNECTING ");
                        break;
                    case 15:
                        // On this code the stats timer starts, the push is marked live and the
                        // button is enabled again.
                        updateUploadViewState(true);
                        isPushing.set(true);
                        isPushEnable.set(true);
                        Log.i("无线推流", "RTMP_CONNECTED ");
                        break;
                    case 14:
                        // On this code the timer stops and its fields are zeroed, then the flags
                        // reset as after an error but without a toast.
                        updateUploadViewState(false);
                        isPushEnable.set(true);
                        isPushing.set(false);
                        Log.i("无线推流", "RTMP_UNCONNECTED ");
                        break;
                    case 23:
                        // The flash toggle is unticked whenever the encoder reports no flash
                        // support, keeping it in line with what switchFlightState can do.
                        if (!vjencoder.isSupportFlshLight()) {
                            isFlightChecked.set(false);
                        }
                        break;
                }
            }
        });

        // Stored settings are loaded first so Init receives them rather than the field defaults.
        getVideoSaveInfo();
        boolean initSuccess = vjencoder.Init(width,
                height, bitrate, FRAME_RATE, SAMPLE_RATE_IN_HZ, rtmpUrl.get());
        // isVoiced mirrors the encoder's reported mute state after Init instead of assuming that
        // setMute(false) above took effect.
        isVoiced.set(vjencoder.isAudioMuted());//音频
        Log.i("无线推流", "initsuccess:: " + initSuccess);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (vjencoder != null)
            vjencoder.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vjencoder != null)
            vjencoder.onPause();
    }

    public void startPlugFlow(boolean start) {
        int status = vjencoder.getStatus();
        // The button is disabled before either branch; each path below either re-enables it or
        // leaves that to a listener callback.
        isPushEnable.set(false);
        Log.i("无线推流", "是否开始推流动作------------:: " + start + ",,,Status:: " + status);
        if (start) {
            // A true result only means the request was accepted; isPushing is set later by the
            // connected info callback.
            boolean started = vjencoder.startPlugFlow();
            Log.i("无线推流", "推流是否成功:: " + started);
            if (!started) {
                ToastUtils.showShort(context.getResources().getString(R.string.video_push_failed));
                isPushEnable.set(true);
                // Setting an already-false flag to false would not notify, so notifyChange forces
                // two-way bound views to re-read it and undo a toggle the user flipped.
                isPushing.notifyChange();
            }
        } else {
            // Status 6, or no push running (the binding unchecked the box after an error or a
            // refused start), skips stopPlugFlow and re-enables the button at once. Any other
            // status waits for a callback.
            if (status == 6 || !isPushing.get()) {
                isPushEnable.set(true);
            } else {
                Log.i("无线推流", "停止推流-------" + status);
                vjencoder.stopPlugFlow();
            }
        }
    }


    public final BindingCommand onClickBack = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            finish(context);
        }
    });

    public final BindingCommand onClickSettings = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (isPushing.get()) { //如果正在推流,进入设置toast提示
                ToastUtils.showShort(context.getResources().getString(R.string.setting_ive_streaming));
            } else {
                // Opens the settings screen for a result with request code 100; the cast requires
                // this view model to be built with a VideoPushActivity as its context.
                ARouter.getInstance()
                        .build(RouterConstant.APP_PUSH_SETTING)
                        .navigation((VideoPushActivity) context, 100);
            }
        }
    });

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        vjencoder.SwitchingCamera();
    }

    /**
     * switchFlightState    视频闪光灯
     * boolean 是否开启闪光灯
     */
    public boolean switchFlightState(boolean isFlight) {
        // Returns false without touching the flash when it is unsupported, otherwise whatever
        // openFlashMode reports.
        boolean isSupportFlash = vjencoder.isSupportFlshLight();
        Log.i("无线推流", "是否支持闪光灯:: " + isSupportFlash);
        if (isSupportFlash) {
            return vjencoder.openFlashMode(isFlight);
        } else {
            return false;
        }
    }

    /**
     * Becomes true only in the onInfo case 15 and false in onError and case 14; while it is true,
     * onClickSettings refuses to open settings.
     */
    public final ObservableBoolean isPushing = new ObservableBoolean(false);
    /**
     * Cleared by startPlugFlow so the button cannot be pressed twice, and set again by a listener
     * callback, a refused start or a stop that needs no encoder call.
     */
    public final ObservableBoolean isPushEnable = new ObservableBoolean(true);

    /**
     * switchVoiceState     视频声音
     * boolean 是否静音
     */
    public void switchVoiceState(boolean mute) {
        vjencoder.setMute(mute);
    }

    /**
     * 开启美颜
     *
     * @param openBeau boolean 是否开启美颜
     */
    public void setBeautyFilter(boolean openBeau) {
        vjencoder.openBeautyFilter(openBeau);
    }

    private void updateUploadViewState(boolean isConnected) {
        // On disconnect with a timer running, stop it and zero time and rate. uploadFlow keeps its
        // last value. A disconnect never starts the timer.
        if (!isConnected) {
            if (updateDis != null) {
                updateDis.dispose();
                uploadTime.set("00:00:00");
                uploadRate.set("0kb/s");
            }
            return;
        }
        // Ticks once a second, starting after one second. It is delivered on the main thread
        // because it writes bound UI fields. A timer from an earlier connect is stopped first.
        if (updateDis != null) {
            updateDis.dispose();
        }
        updateDis = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        uploadTime.set(getUploadTime());
                        uploadRate.set(vjencoder.getUploadSpeed() + "kb/s");
                        uploadFlow.set(vjencoder.getFlow());
                    }
                });
    }

    /**
     * 更改推流配置
     */
    public void changePushInfo() {
        // Re-reads preferences so values stored since the last read reach the running encoder;
        // before the encoder exists only the fields change.
        getVideoSaveInfo();
        if (vjencoder != null)
            vjencoder.ChangeInfo(width, height, bitrate, FRAME_RATE, SAMPLE_RATE_IN_HZ, rtmpUrl.get());
    }

    /**
     * 获取视频的配置信息
     */
    private void getVideoSaveInfo() {
        String[] videoPX = context.getResources().getStringArray(R.array.array_video_px);
        // The stored index picks an entry from the resolution array, default 2; an index past the
        // end falls back to 0 instead of throwing.
        int index = SPUtils.getInstance().getInt(SharePreferenceConstants.VIDEO_QUALITY_RESOLUTION, 2);
        if (index >= videoPX.length) index = 0;
        String videoResolution = videoPX[index];
        // Entries are split on an uppercase X, so 1280X720 gives width 1280 and height 720; any
        // other format throws NumberFormatException or ArrayIndexOutOfBoundsException.
        width = Integer.parseInt(videoResolution.split("X")[0]);
        height = Integer.parseInt(videoResolution.split("X")[1]);
        // Bitrate grows in steps of 100 from 500: the default stored value 15 gives 500 + 15 × 100
        // = 2000, matching the field default.
        bitrate = 500 + SPUtils.getInstance().getInt(SharePreferenceConstants.VIDEO_BITRATE, 15) * 100;
        Log.i("无线推流", "width:: " + width + ",,height:: " + height +
                ",,bitrate::" + bitrate + ",,rtmpUrl：：" + rtmpUrl.get());
    }

    /**
     * Zero-pads each part to two digits, so 1 h 5 min 9 s becomes 01:05:09; an hour count of 100
     * or more simply prints all its digits.
     */
    private String getUploadTime() {
        int ho = vjencoder.getTime_Hour();
        int mi = vjencoder.getTime_Minute();
        int se = vjencoder.getTime_Second();
        String time = "";
        if (ho < 10) {
            time += "0" + ho + ":";
        } else {
            time += ho + ":";
        }

        if (mi < 10) {
            time += "0" + mi + ":";
        } else {
            time += mi + ":";
        }
        if (se < 10) {
            time += "0" + se;
        } else {
            time += se;
        }
        return time;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        NddipServerUtils.getInstance().leave();
        // The timer is disposed before Release so no later tick can query the released encoder.
        if (updateDis != null) {
            updateDis.dispose();
        }

        if (vjencoder != null)
            vjencoder.Release();
    }
}

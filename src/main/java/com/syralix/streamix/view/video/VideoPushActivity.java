/*
 * Full-screen, screen-on streaming screen that takes the push URL from its intent and hands it,
 * with the preview surface, to VideoPushViewModel. Toggles for pushing, flash, sound and beauty
 * each call the matching view model method. The camera switch is throttled, and a single tap on
 * the preview flips the view model's isTapClick flag. A result for request code 100 makes the view
 * model run changePushInfo.
 */
package com.syralix.streamix.view.video;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syralix.hollylib.mvvm.base.BaseMvvmActivity;
import com.syralix.hollylib.utils.ToastUtils;
import com.syralix.streamix.BR;
import com.syralix.streamix.R;
import com.syralix.streamix.databinding.ActivityVideoPushBinding;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class VideoPushActivity extends BaseMvvmActivity<ActivityVideoPushBinding, VideoPushViewModel> {

    /**
     * Set by ARouter injection from the "pushUrl" extra; null if the extra is absent.
     */
    public String pushUrl;

    private Disposable switchCameraDs;
    private GestureDetector mDetector;

    @Override
    public VideoPushViewModel initViewModel() {
        return new VideoPushViewModel(this);
    }


    @Override
    protected void initCreate() {
        super.initCreate();
        //防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Injection must come before pushUrl is read below, or the view model receives null.
        ARouter.getInstance().inject(this);
        Log.i("无线推流", "pushUrl:: " + pushUrl);
        viewModel.rtmpUrl.set(pushUrl);
        // Listeners are attached only after the URL and encoder are set, so no toggle reaches the
        // view model before then.
        viewModel.initVJEncoder(binding.glSurfaceViewLive, binding.cameraHint);
        setListeners();
    }


    private void setListeners() {
        // Android marks a view clickable even for a null listener, so these side views take taps
        // without any action.
        binding.viewLeft.setOnClickListener(null);
        binding.viewRight.setOnClickListener(null);
        //推流开启开关
        binding.ivStreamPush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewModel.startPlugFlow(isChecked);
        });
        //切换前后置摄像头
        switchCameraDs = RxView.clicks(binding.ivCameraSwitch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // The flash box is cleared first; if it was on, its listener below also calls
                    // switchFlightState(false) before the switch.
                    binding.cbFlight.setChecked(false);
                    viewModel.switchCamera();
                });
        //闪光灯开关状态监听
        binding.cbFlight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A false return means the flash state could not change; the box is reset and a toast
            // shown.
            if (!viewModel.switchFlightState(isChecked)) {
                binding.cbFlight.setChecked(false);
                ToastUtils.showShort(getResources().getString(R.string.flash_not_available));
            }
        });
        binding.cbVoice.setOnCheckedChangeListener((buttonView, isChecked) -> viewModel.switchVoiceState(isChecked));
        binding.cbMagic.setOnCheckedChangeListener((buttonView, isChecked) -> viewModel.setBeautyFilter(isChecked));
        mDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Fires only for a confirmed single tap, so a double tap does not flip the
                        // flag.
                        viewModel.isTapClick.set(!viewModel.isTapClick.get());
                        return super.onSingleTapConfirmed(e);
                    }
                });
        binding.glSurfaceViewLive.setOnTouchListener((view, motionEvent) -> {
            mDetector.onTouchEvent(motionEvent);
            // Returning true keeps the whole touch sequence coming, which the detector needs to
            // confirm a tap.
            return true;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 is handled; other results are ignored.
        if (requestCode == 100) {
            viewModel.changePushInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (switchCameraDs != null) {
            // Ends the throttled click subscription with the activity.
            switchCameraDs.dispose();
        }
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_video_push;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

}

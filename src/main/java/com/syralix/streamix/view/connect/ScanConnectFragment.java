/*
 * Runs the camera QR scanner while the fragment is resumed and handles each decoded result in one
 * of two modes set by the "isScan" argument. Connection mode takes the text after the last "=" as
 * the code, vibrates and passes it to the callback. Scan-input mode opens the screen-input route
 * only for URLs matching a fixed host. After every result, a 3-second RxJava timer restarts
 * spotting on the main thread, replacing any pending timer. The camera stops on pause, and the
 * scanner and timer are released in onDestroyView.
 */
package com.syralix.streamix.view.connect;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syralix.hollylib.mvp.base.BaseFragment;
import com.syralix.streamix.R;
import com.syralix.streamix.view.constant.RouterConstant;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ScanConnectFragment extends BaseFragment implements QRCodeView.Delegate {
    @BindView(R.id.zxingview)
    ZXingView mZXingView;

    private OnConnectCodeCallBack mCallBack;
    private Context mContext;
    /**
     * False unless the arguments carry "isScan" true; selects URL handling over code extraction.
     */
    private boolean isScanInput;
    /**
     * The single pending restart timer, kept so a newer result or view teardown can cancel it.
     */
    private Disposable disposable;

    @Override
    public void initCreate(View view) {
        super.initCreate(view);
        Bundle bundle = getArguments();
        // Without arguments the fragment stays in connection mode and the scanner's tip text is
        // left unchanged.
        if (bundle != null) {
            isScanInput = bundle.getBoolean("isScan", false);
            // mContext is already set here because onAttach runs before the view is created;
            // scan-input mode shows an empty tip.
            mZXingView.getScanBoxView().setTipText(isScanInput ? "" : mContext.getResources().getString(R.string.connect_qrcode_device));
        }
        mZXingView.setDelegate(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera and spotting restart on every resume, pairing with the stop calls in onPause.
        startZxing();
    }

    @Override
    public void onPause() {
        super.onPause();
        mZXingView.stopSpotAndHiddenRect();
        mZXingView.stopCamera();
    }

    private void startZxing() {
        Log.d("无线推流", "开始识别");
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i("无线推流", "识别结果:" + result);
        if (!isScanInput) {
            String code = "";
            // Example: "x?id=123456" gives "123456", and "a=b= 654321 " gives "654321" after trim.
            // A result with no "=" sends "", which the activity rejects as a bad code.
            if (!TextUtils.isEmpty(result) && result.contains("=")) {
                int index = result.lastIndexOf("=");
                code = result.substring(index + 1).trim();
            }
            Log.i("无线推流", "----识别码：" + code);
            vibrate();
            if (mCallBack != null) {
                mCallBack.onCodeCallBack(code);
            }
        } else {
            // Only results that start with this fixed prefix and whose host is that prefix's host
            // are opened. Other results are ignored.
            if (!TextUtils.isEmpty(result) && result.startsWith("https://sip.vendor.example")
                    && "sip.vendor.example".equals(Uri.parse(result).getHost())) {
                ARouter.getInstance().build(RouterConstant.APP_SCREEN_INPUT).withString("url", result).navigation(mContext);
            }
        }
        // Each result schedules spotting to restart 3 seconds later. A second result within that
        // window disposes the earlier timer first, so only the latest one fires.
        if (disposable == null) {
            disposable = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            mZXingView.startSpot();
                        }
                    });
        } else {
            disposable.dispose();
            disposable = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            mZXingView.startSpot();
                        }
                    });
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }


    private void vibrate() {
        // Vibrates for 200 ms; the app needs the VIBRATE permission for this call.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    public void setConnectIDCodeListener(OnConnectCodeCallBack connectCodeCallBack) {
        mCallBack = connectCodeCallBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the scanner view and cancels any pending timer, so the timer can't restart
        // spotting on a torn-down view.
        if (mZXingView != null) {
            mZXingView.onDestroy();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_scan_connect;
    }

}

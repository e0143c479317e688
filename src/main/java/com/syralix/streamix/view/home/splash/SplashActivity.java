/*
 * Shows the splash screen, waits 1.5 seconds, then either shows the privacy dialog or asks at once
 * for camera, audio and storage permissions. The privacy dialog appears only on Chinese-locale
 * devices with no stored consent. Agreeing stores the consent and moves on to the permission
 * request, while refusing stores the refusal and closes the activity. When the permission result
 * is granted the app routes to the home page and finishes; otherwise a dialog offers the system
 * settings page or closing. The countdown subscription, the permission subscription and the
 * privacy dialog are released in onDestroy.
 */
package com.syralix.streamix.view.home.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syralix.hollylib.mvvm.base.BaseMvvmActivity;
import com.syralix.hollylib.mvvm.bus.RxSubscriptions;
import com.syralix.hollylib.utils.RxUtils;
import com.syralix.streamix.BR;
import com.syralix.streamix.R;
import com.syralix.streamix.databinding.ActivitySplashBinding;
import com.syralix.streamix.utils.DataUtil;
import com.syralix.streamix.view.constant.RouterConstant;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseMvvmActivity<ActivitySplashBinding, SplashViewModel> {

    /**
     * Delay in milliseconds before the privacy-or-permission decision; 1500 ms is 1.5 seconds.
     */
    private static final int COUNT_DOWN_TIME = 1500;
    /**
     * Countdown subscription, kept so a restart or onDestroy can take it back out of
     * RxSubscriptions.
     */
    private Disposable rxSubscription;
    /**
     * Permission request subscription, disposed in onDestroy; each getPermissions call replaces
     * it.
     */
    private Disposable disposable;
    /**
     * Created on first need and then reused, so a repeated countdown reconfigures the same dialog
     * instead of building another.
     */
    private PrivateProtocolDialog privateProtocolDialog;
    /**
     * Denial dialog, held so the next denial can see whether it is still on screen.
     */
    private MaterialDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The countdown starts on every create, so a recreated activity waits the full 1.5 seconds
        // again.
        startCountDown();
    }

    @Override
    protected void initCreate() {
        super.initCreate();
        //增加国内国际Logo图
        binding.logoImg.setImageResource(DataUtil.isChinese() ? R.mipmap.ic_splash_logo_cn : R.mipmap.ic_splash_logo_en);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Consent already stored is not asked for again, so a return normally goes straight to the
        // permission request after 1.5 s.
        startCountDown();
    }

    /**
     * 开启启动页倒计时
     */
    public void startCountDown() {
        // Fires once on the schedulers set by RxUtils; it is registered with RxSubscriptions so
        // onDestroy can remove it. The countdown of an earlier run is removed first.
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
        }
        rxSubscription = Observable.timer(COUNT_DOWN_TIME, TimeUnit.MILLISECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(aLong -> {
                    //隐私协议只有中国区才弹出
                    if (!DataUtil.isAgreePrivatePolicy() && DataUtil.isChinese()) {
                        // Example: a Chinese locale with no stored consent gets the dialog; a
                        // non-Chinese locale skips it even without consent and goes straight to
                        // permissions.
                        showPrivatePolicyDialog();
                    } else {
                        getPermissions();
                    }
                });
        RxSubscriptions.add(rxSubscription);
    }

    private void showPrivatePolicyDialog() {
        // Built once with this activity; later calls only reset its title, message and buttons.
        if (privateProtocolDialog == null) {
            privateProtocolDialog = PrivateProtocolDialog.create(this);
        }

        privateProtocolDialog.setDialogTitle(getResources().getString(R.string.private_dialog_title));
        // The message comes from the dialog's getClickable, fed with the content text and the
        // privacy policy and user agreement button texts.
        privateProtocolDialog.setDialogMessage(privateProtocolDialog.getClickable(getResources().getString(R.string.private_dialog_content),
                getResources().getString(R.string.private_policy_btn), getResources().getString(R.string.user_agreement_btn)));
        privateProtocolDialog.setDialogButton(getResources().getString(R.string.agree), v -> {
            // Consent is saved before the request, so later countdowns skip the dialog.
            DataUtil.saveAgreePrivatePolicy(true);
            getPermissions();
        }, getResources().getString(R.string.no_agree), v -> {
            // Saving false still fails the agreement check, so the dialog returns on the next
            // launch in a Chinese locale.
            DataUtil.saveAgreePrivatePolicy(false);
            finish();
        });
        // Guards against calling show on a dialog already on screen, which a second countdown can
        // reach.
        if (!privateProtocolDialog.isShowing()) {
            privateProtocolDialog.show();
        }
    }

    /**
     * 获取权限
     */
    private void getPermissions() {
        // RxPermissions.request emits one boolean for the four permissions together; true means
        // all were granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        disposable = rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(isGranted -> {
            if (isGranted) {
                // Routes through ARouter to the home path; finish then removes the splash so back
                // does not return to it.
                ARouter.getInstance()
                        .build(RouterConstant.APP_HOME)
                        .navigation(SplashActivity.this);
                finish();
            } else {
                // Denied: settings opens the app details page and keeps this activity alive, so
                // onRestart retries; cancel closes it. A rerun while it is still showing shows no
                // second one.
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    return;
                }
                // The settings button does not dismiss this dialog, while cancel dismisses it and
                // finishes the activity.
                permissionDialog = new MaterialDialog.Builder(this)
                        .positiveText(getString(R.string.tips_setting))
                        .positiveColor(getResources().getColor(R.color.color_4f98f7))
                        .negativeText(getString(R.string.tips_cancel))
                        .negativeColor(getResources().getColor(R.color.color_4f98f7))
                        .content(getString(R.string.missing_permissions))
                        .onPositive(new OpenAppSettingsCallback(SplashActivity.this))
                        .onNegative(new DismissAndFinishCallback(SplashActivity.this))
                        .show();
            }
        });
    }

    /**
     * Opens the system app details page for this package through a "package:" URI; the callback
     * passes the activity as the context.
     */
    static void startAppSettings(Context appContext) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + appContext.getPackageName()));
        appContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
        }
        // Disposing ends the permission subscription so no result reaches a destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
        // Dismisses the privacy dialog along with the activity so it is not left attached to a
        // closing window.
        if (privateProtocolDialog != null) {
            privateProtocolDialog.dismiss();
        }
    }

    @Override
    public SplashViewModel initViewModel() {
        // The view model receives this activity as its context.
        return new SplashViewModel(this);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Cancel handler for the denial dialog: closes the dialog, then the splash.
     */
    static class DismissAndFinishCallback implements MaterialDialog.SingleButtonCallback {
        final SplashActivity activity;

        DismissAndFinishCallback(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(MaterialDialog dialog, DialogAction action) {
            dialog.dismiss();
            this.activity.finish();
        }
    }

    /**
     * Settings handler: opens the app details page and leaves the dialog and activity as they are.
     */
    static class OpenAppSettingsCallback implements MaterialDialog.SingleButtonCallback {
        final SplashActivity activity;

        OpenAppSettingsCallback(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(MaterialDialog dialog, DialogAction action) {
            SplashActivity.startAppSettings(this.activity);
        }
    }
}

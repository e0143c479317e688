/*
 * Backs the about screen. On create it fills the language label, the version string and the
 * clickable policy text, creates the AppDownloadManager, and subscribes to the Messenger tags that
 * drive the upgrade flow. A check starts from onCheckAppVersion, or through checkUpdateInfo(false)
 * on each resume when connected. The handlers then react to TAG_DOWNLOAD_CHECK, and for a download
 * to TAG_DOWNLOAD_START, TAG_DOWNLOADING, and then TAG_DOWNLOAD_SUCCESS or TAG_UPGRADE_FAIL. These
 * handlers share progressDialog and currProgress, and each one reaches the UI thread by casting
 * context to Activity, so context must be an Activity. All subscriptions are keyed on context and
 * are dropped in onDestroy.
 */
package com.syralix.streamix.view.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syralix.hollylib.http.http.NetworkUtil;
import com.syralix.hollylib.mvvm.base.BaseViewModel;
import com.syralix.hollylib.mvvm.binding.command.BindingAction;
import com.syralix.hollylib.mvvm.binding.command.BindingCommand;
import com.syralix.hollylib.mvvm.binding.command.BindingConsumer;
import com.syralix.hollylib.mvvm.bus.Messenger;
import com.syralix.hollylib.utils.LocalManageUtil;
import com.syralix.hollylib.utils.NetUtil;
import com.syralix.hollylib.utils.SPUtils;
import com.syralix.hollylib.utils.ToastUtils;
import com.syralix.hollylib.utils.manager.ThreadPoolManager;
import com.syralix.streamix.R;
import com.syralix.streamix.utils.HollyLogUtils;
import com.syralix.streamix.utils.StreamixUtils;
import com.syralix.streamix.view.about.app.AppDownloadManager;
import com.syralix.streamix.view.about.app.UpgradeConstants;
import com.syralix.streamix.view.constant.RouterConstant;
import com.syralix.streamix.view.home.splash.PrivateProtocolActivity;
import com.syralix.streamix.view.home.splash.PrivateProtocolDialog;
import com.syralix.streamix.view.widget.dialog.BottomProgressDialog;
import com.syralix.streamix.view.widget.dialog.EasyDialogUtils;

/**
 * <p>
 * 关于 的 VM
 * </p>
 */
public class AboutViewModel extends BaseViewModel {
    public static final String TAG = "AboutViewModel";
    /**
     * Created lazily by showDownloadingDialog and reused for later downloads, so its listener is
     * attached only once.
     */
    private BottomProgressDialog progressDialog;
    /**
     * -1 means no progress has been applied yet. It is reset on start and on success, so the first
     * TAG_DOWNLOADING value of a new download, even 0, always counts as a change.
     */
    private int currProgress = -1;
    public static final String TAG_DOWNLOAD_START = "TAG_download_start";
    public static final String TAG_DOWNLOADING = "TAG_downloading";
    public static final String TAG_DOWNLOAD_SUCCESS = "TAG_download_success";
    public static final String TAG_DOWNLOAD_CHECK = "TAG_download_check";
    public static final String TAG_UPGRADE_FAIL = "TAG_upgrade_fail";
    /**
     * Assigned in loadData; handlers and dialog buttons that use it rely on onCreate having run
     * first.
     */
    private AppDownloadManager appDownloadManager;
    public static final String TAG_LANGUAGE_CHANGE = "TAG_Language_Change";

    /**
     * Default label shown until initLanguageData reads the stored selection.
     */
    public final ObservableField<String> language = new ObservableField<>("中文");

    public final ObservableField<String> appVersion = new ObservableField<>("");

    public AboutViewModel(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLanguageData();
        // The version name gets a V prefix, so a version name of 1.2.0 becomes V1.2.0.
        appVersion.set("V"+StreamixUtils.getVersionNameUtil());
        // loadData runs before registerListeners, so appDownloadManager already exists when any
        // handler or dialog button can reach it.
        loadData();
        registerListeners();
    }

    /**
     * 获取语言配置信息
     */
    private void initLanguageData() {
        int languageType = SPUtils.getInstance().getSelectLanguage();
        // A stored value of 0 maps to Chinese; every other value, such as 1, shows English.
        language.set(languageType == 0 ? "中文" : "English");
    }

    private void loadData() {
        // The policy title and the agreement title are the parts of mine_private_title made
        // clickable; see getClickable.
        privateContent.set(getClickable(context.getResources().getString(R.string.mine_private_title), context.getResources().getString(R.string.private_policy_title), context.getResources().getString(R.string.user_agreement_title)));
        appDownloadManager = new AppDownloadManager(context);
    }


    private void registerListeners() {
        // Saves the chosen language, recreates the host activity so its resources reload in that
        // language, and then broadcasts lang without a payload.
        Messenger.getDefault().register(context, TAG_LANGUAGE_CHANGE, Integer.class, new BindingConsumer<Integer>() {
            @Override
            public void call(Integer languageType) {
                LocalManageUtil.saveSelectLanguage(context, languageType);
                ((Activity) context).recreate();
                Messenger.getDefault().sendNoMsg("lang");
            }
        });

        //下载检测
        Messenger.getDefault().register(context, TAG_DOWNLOAD_CHECK, Integer.class, new BindingConsumer<Integer>() {
            @Override
            public void call(Integer downLoadStatus) {
                HollyLogUtils.i(TAG, "版本检测通知类型：：" + downLoadStatus);
                // Closes the waiting dialog opened by toCheckVersion before any outcome is shown.
                dismissDialog();
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // APP_VERSION_NEW shows a latest-version toast, APP_VERSION_NEED the update
                        // dialog, APP_UPDATE_NOTIFY only sets the red dot; any other status is
                        // ignored.
                        switch (downLoadStatus) {
                            case UpgradeConstants.APP_VERSION_NEW:
                                 ToastUtils.showShort(context.getResources().getString(R.string.app_latest_version));
                                break;
                            case UpgradeConstants.APP_VERSION_NEED:
                                showDownloadDialog(downLoadStatus);
                                break;
                            //提示红点
                            case UpgradeConstants.APP_UPDATE_NOTIFY:
                                isAppNewVersion.set(true);
                                break;
                        }
                    }
                });
            }
        });

        //开始下载
        Messenger.getDefault().register(context, TAG_DOWNLOAD_START, Integer.class, new BindingConsumer<Integer>() {

            @Override
            public void call(Integer downLoadStatus) {
                // Resetting to -1 lets the first progress value of the new download pass the
                // change test in the TAG_DOWNLOADING handler.
                currProgress = -1;
                if (context == null) {
                    return;
                }
                HollyLogUtils.i(TAG, "开始上传/下载 类型:: " + downLoadStatus);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only APP_DOWNLOAD_START opens the progress dialog, with an empty detail;
                        // other start statuses are ignored.
                        switch (downLoadStatus) {
                            case UpgradeConstants.APP_DOWNLOAD_START:
                                showDownloadingDialog(downLoadStatus,"");
                                break;
                        }
                    }
                });
            }
        });

        //下载中
        Messenger.getDefault().register(context, TAG_DOWNLOADING, Integer.class, new BindingConsumer<Integer>() {

            @Override
            public void call(Integer progress) {

                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A value is applied only while the dialog is visible and differs from the
                        // last one, so a repeated percentage neither redraws nor logs.
                        if (progressDialog != null && progressDialog.isShowing() && currProgress != progress) {
                            progressDialog.setProgress(progress);
                            currProgress = progress;
                            HollyLogUtils.d(TAG, "下载/上传进度 progress:: " + progress);
                        }
                    }
                });
            }
        });

        //成功
        Messenger.getDefault().register(context, TAG_DOWNLOAD_SUCCESS, Integer.class, new BindingConsumer<Integer>() {
            @Override
            public void call(Integer downLoadStatus) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            // Progress is zeroed and currProgress reset so the reused dialog
                            // starts empty on the next download.
                            progressDialog.setProgress(0);
                            currProgress = -1;
                            progressDialog.dismiss();
                        }
                        // The received status is passed on unchanged; only APP_VERSION_NEED and
                        // APP_VERSION_INSTALL give the dialog a title and message.
                        showDownloadDialog(downLoadStatus);
                    }
                });
            }
        });

        //失败
        Messenger.getDefault().register(context, TAG_UPGRADE_FAIL, Integer.class, new BindingConsumer<Integer>() {
            @Override
            public void call(Integer error) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Also closes the waiting dialog, in case the failure arrives while a
                        // check is still pending.
                        dismissDialog();
                        // ERROR_COMMON and ERROR_NO_NET show different toasts; other codes only
                        // close the dialogs.
                        switch (error) {
                            case UpgradeConstants.ERROR_COMMON:
                                ToastUtils.showShort(context.getResources().getString(R.string.upgrade_error_common));
                                break;
                            case UpgradeConstants.ERROR_NO_NET:
                                ToastUtils.showShort(context.getResources().getString(R.string.upgrade_error));
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the language screen through ARouter, using the view model's context for navigation.
     */
    public final BindingCommand onClickLanguageSetting = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            //点击语言设置
            ARouter.getInstance().build(RouterConstant.APP_LANGUAGE).navigation(context);
        }
    });

    /**
     * 进度条弹框
     * clickType
     */
    private void showDownloadingDialog(int clickType, String upgradeDetail) {
        if (progressDialog == null) {
            // The listener reads progressDialog itself, which is safe because the dialog is
            // assigned here before it can ever be shown.
            progressDialog = new BottomProgressDialog(context, new BottomProgressDialog.OnCustomDialogListener() {

                @Override
                public void onBottomClick(int result) {

                    // APP_DOWNLOAD_START cancels the running download before closing; any other
                    // result only closes the dialog.
                    if (result == UpgradeConstants.APP_DOWNLOAD_START) {
                        appDownloadManager.cancel();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                }
            });
        }
        // Shows the dialog only when it is hidden, so a repeated start event does not stack a
        // second dialog; setClickType still runs every time to refresh the contents.
        if (!progressDialog.isShowing()) {
            progressDialog.showDialog();
        }
        progressDialog.setClickType(clickType, upgradeDetail);
    }

    /**
     * 获取app 版本
     */
    public final BindingCommand onCheckAppVersion = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            toCheckVersion(UpgradeConstants.APP_VERSION_TO_CHECK);
        }
    });

    /**
     * 检验升级
     *
     * @param type
     */
    private void toCheckVersion(int type) {
        // The waiting dialog stays up until a TAG_DOWNLOAD_CHECK or TAG_UPGRADE_FAIL handler calls
        // dismissDialog, or until the network test below fails.
        showDialog(context.getResources().getString(R.string.waiting));
        // The network state is probed on a pool thread, off the UI thread, and the result is
        // applied back on the UI thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                int netState = NetworkUtil.getNetState(context);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any state other than the connected one closes the waiting dialog and
                        // shows the no-network prompt instead of checking.
                        if (netState != NetworkUtil.NET_CNNT_BAIDU_OK) {
                            dismissDialog();
                            showNoNetDialog(type);
                        } else {
                            // Only APP_VERSION_TO_CHECK starts a check; other types do nothing when
                            // online.
                            if (type == UpgradeConstants.APP_VERSION_TO_CHECK) {
                                //普通检测 需要弹框
                                appDownloadManager.checkUpdateInfo(true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示下载框
     *
     * @param downLoadStatus
     */
    private void showDownloadDialog(int downLoadStatus) {
        // Any status other than APP_VERSION_NEED or APP_VERSION_INSTALL gets a dialog with no title
        // or message.
        EasyDialogUtils dialogUtils = EasyDialogUtils.create(context, true, false);
        switch (downLoadStatus) {
            case UpgradeConstants.APP_VERSION_NEED:
                dialogUtils.setDialogTitle(context.getString(R.string.tips));
                dialogUtils.setDialogMessage(context.getString(R.string.app_need_update));
                // The tip is empty off mobile data; on a mobile connection it shows the
                // is_mobile_connected warning.
                final String mobileMessage = !NetUtil.isMobileConnected(context) ? "" : context.getString(R.string.is_mobile_connected);
                dialogUtils.setDialogMessageTip(mobileMessage);
                // APP_VERSION_NEED sets the new-version dot; pressing OK clears it and starts the
                // download.
                isAppNewVersion.set(true);
                break;
            case UpgradeConstants.APP_VERSION_INSTALL:
                dialogUtils.setDialogTitle(context.getString(R.string.tips));
                dialogUtils.setDialogMessage(context.getString(R.string.app_need_install));
                break;
        }
        // OK acts only for APP_VERSION_NEED (download) and APP_VERSION_INSTALL (install); the
        // cancel button gets no listener.
        dialogUtils.setDialogButton(context.getResources().getString(R.string.tips_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downLoadStatus == UpgradeConstants.APP_VERSION_NEED) {
                    isAppNewVersion.set(false);
                    appDownloadManager.downLoadApk();
                } else if (downLoadStatus == UpgradeConstants.APP_VERSION_INSTALL) {
                    appDownloadManager.installApk();
                }
            }
        }, context.getResources().getString(R.string.tips_cancel), null);
        // Each call builds a fresh dialog, so two statuses in a row show two dialogs.
        dialogUtils.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume it repeats an update check with checkUpdateInfo(false) when connected.
        // Offline, nothing happens and no prompt is shown.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final int netState = NetworkUtil.getNetState(context);
                if (context == null) {
                    return;
                }
                // Returns while appDownloadManager is still unset, so the check never runs before
                // loadData.
                if (appDownloadManager == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netState == NetworkUtil.NET_CNNT_BAIDU_OK) {
                            appDownloadManager.checkUpdateInfo(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 无网络 弹框
     */
    private void showNoNetDialog(int type) {
        EasyDialogUtils dialogUtils = EasyDialogUtils.create(context, true, false);
        dialogUtils.setDialogTitle(context.getString(R.string.tips));
        dialogUtils.setDialogMessage(context.getString(R.string.app_check_net));
        // OK gets no listener and the cancel label is an empty string.
        dialogUtils.setDialogButton(context.getString(R.string.tips_ok), null, "", null);
        dialogUtils.show();
    }

    /**
     * 隐私协议
     */
    public final ObservableField<CharSequence> privateContent = new ObservableField<>("");

    /**
     * Opens the contact screen through ARouter without passing a context.
     */
    public final BindingCommand onClickContactUs = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            //联系我们
            ARouter.getInstance().build(RouterConstant.APP_CONTACT_US).navigation();
        }
    });

    //设置可点击的CharSequence
    private CharSequence getClickable(String content, String... text) {
        // For each entry of text that occurs in content, both spans cover its first occurrence.
        // For example, content "Read Privacy Policy" with text "Privacy Policy" gives start 5 and
        // end 19. Entries that are absent are skipped, and a repeated title gets a span only on
        // its first match.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(content);

        for (int i = 0; i < text.length; i++) {
            if (content.contains(text[i])) {
                // Copies i because the anonymous span can capture only effectively final locals;
                // the click then passes that entry's title as PRIVATE_INTENT.
                final int tempI = i;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, PrivateProtocolActivity.class);
                        intent.putExtra(PrivateProtocolDialog.PRIVATE_INTENT, text[tempI]);
                        context.startActivity(intent);
                    }
                }, content.indexOf(text[i]), content.indexOf(text[i]) + text[i].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //设置可点击文字的颜色
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.transparent30_white)), content.indexOf(text[i]), content.indexOf(text[i]) + text[i].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    //是否有新版本
    public final ObservableBoolean isAppNewVersion = new ObservableBoolean(false);


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscriptions registered under context, so the upgrade and language handlers
        // stop once the screen is destroyed.
        Messenger.getDefault().unregister(context);
    }
}

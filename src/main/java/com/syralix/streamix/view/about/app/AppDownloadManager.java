/*
 * Drives the in-app upgrade flow. checkUpdateInfo downloads a JSON update descriptor into the
 * cache directory. getUpdateTxt parses it with Gson and compares its Android version number with
 * the installed version code. downLoadApk then fetches the named package and installApk hands it
 * to the system installer. No result is returned to the caller: every outcome is posted through
 * Messenger as an UpgradeConstants code under an AboutViewModel tag. The package name found by a
 * check is kept in downloadName, so downLoadApk returns at once unless a check on the same
 * instance has set it.
 */
package com.syralix.streamix.view.about.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.syralix.hollylib.http.http.DownLoadManager;
import com.syralix.hollylib.http.http.download.ProgressCallBack;
import com.syralix.hollylib.mvvm.bus.Messenger;
import com.syralix.hollylib.utils.FileUtils;
import com.syralix.streamix.utils.DataUtil;
import com.syralix.streamix.utils.HollyLogUtils;
import com.syralix.streamix.utils.StreamixUtils;
import com.syralix.streamix.view.about.AboutViewModel;
import com.syralix.streamix.view.json.ApkInfo;
import com.syralix.streamix.view.json.AppUpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Title: AppDownloadManager
 * @Description: 文件下载管理器
 */
public class AppDownloadManager {

    public static final String TAG = "AboutViewModel";

    private Context mContext;
    /**
     * Package file name taken from the last parsed descriptor. It is null until a check parses
     * one, and both downLoadApk and installApk use it to build the download URL and the local
     * path.
     */
    private String downloadName;
    private static final String updateFileName = "streamix_update.txt";
    /**
     * Base address for both the descriptor and the packages. It is set once per process in the
     * static block, so changing the system property afterwards has no effect.
     */
    private static String updateUrl;

    /**
     * Directory the package is written to. It is deleted at the start of every check and every
     * download, so a finished package survives only until the next of those calls.
     */
    private static final String apk_path = DataUtil.getRootPath("") + "/upgrade/app";

    // 调试包与正式包使用同一个更新地址
    static {
        StreamixUtils.isApkInDebug();
        // A streamix.update.url system property, when set before this class loads, replaces the
        // built-in base address.
        updateUrl = System.getProperty("streamix.update.url", "http://203.0.113.10/app_update/");
    }


    public AppDownloadManager(Context context) {
        mContext = context;
    }

    /**
     * 检测APP更新信息
     */
    public void checkUpdateInfo(final boolean isInitiative) {
        // Clearing the package directory here means a package downloaded earlier can no longer be
        // installed once a new check starts.
        FileUtils.delete(apk_path);

        // The descriptor is saved in the cache directory under a fixed name, so each check
        // overwrites the previous copy, and onSuccess reads it back from that same path.
        DownLoadManager.getInstance().load(updateUrl + "/" + updateFileName, new ProgressCallBack(mContext.getCacheDir().getAbsolutePath(),
                updateFileName) {
            @Override
            public void onSuccess(Object o) {
                Log.i(TAG, "checkUpdateInfo onSuccess: ");
                File update = new File(mContext.getCacheDir().getAbsolutePath(), updateFileName);
                getUpdateTxt(update, isInitiative);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "checkUpdateInfo onError: " + throwable.getMessage());
                // A failed background check stays silent; only a user-started check reports, and
                // it always uses ERROR_NO_NET whatever the failure was.
                if (isInitiative) {
                    Messenger.getDefault().send(UpgradeConstants.ERROR_NO_NET, AboutViewModel.TAG_UPGRADE_FAIL);
                }
            }

            @Override
            public void progress(long progress, long total) {

            }
        });
    }


    /**
     * 读取并解析更新文件
     * @param file
     * @param isInitiative
     */
    private  void getUpdateTxt(File file, boolean isInitiative){
        HollyLogUtils.d(TAG, "getUpdateTxt: "+ file.getAbsolutePath());
        // A missing file is reported here only for a user-started check. In the background case
        // the FileInputStream below throws FileNotFoundException, which the catch handles by
        // returning quietly.
        if(!file.exists() && isInitiative){
            Messenger.getDefault().send(UpgradeConstants.ERROR_COMMON, AboutViewModel.TAG_UPGRADE_FAIL);
            return;
        }
        String content = "";
        try (InputStream is = new FileInputStream(file)) {
           // The file is read in one call sized by available(), and the bytes are decoded with the
           // platform default charset.
           byte[] bytes = new byte[is.available()];
           is.read(bytes);
           content = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            if (isInitiative) {
                Messenger.getDefault().send(UpgradeConstants.ERROR_COMMON, AboutViewModel.TAG_UPGRADE_FAIL);
            }
            return;
        }

        // An empty descriptor means "already up to date" for a user-started check rather than an
        // error.
        if (!TextUtils.isEmpty(content)) {
            AppUpdateInfo updateInfo = parseData(content);
            if (updateInfo != null) {
                ApkInfo apkInfo = updateInfo.getAndroid();
                if (apkInfo != null) {
                    // Stored before the version test, so downloadName is set even when no newer
                    // version exists.
                    downloadName = apkInfo.getApkName();

                    // lastVersion is a string parsed as an int and compared with the installed
                    // code. For example, "42" against installed 41 gives true, and equal values
                    // give false. A non-numeric value makes parseInt throw out of this method.
                    boolean hasNewVersion = Integer.parseInt(apkInfo.getLastVersion()) > StreamixUtils.getVersionCode();
                    Log.d(TAG, "App version isNewVersion: " + hasNewVersion);
                    if (!isInitiative) {
                        if (hasNewVersion) {
                            //后台检测，有新版本时提醒通知
                            Messenger.getDefault().send(UpgradeConstants.APP_UPDATE_NOTIFY, AboutViewModel.TAG_DOWNLOAD_CHECK);
                        }
                    } else {
                        //主动检测更新
                        Messenger.getDefault().send(hasNewVersion ? UpgradeConstants.APP_VERSION_NEED : UpgradeConstants.APP_VERSION_NEW, AboutViewModel.TAG_DOWNLOAD_CHECK);
                    }
                } else {
                    // A descriptor without an Android entry is treated as "already up to date".
                    if (isInitiative) {
                        Messenger.getDefault().send(UpgradeConstants.APP_VERSION_NEW, AboutViewModel.TAG_DOWNLOAD_CHECK);
                    }
                }
            } else {
                // The update file could not be parsed.
                if (isInitiative) {
                    Messenger.getDefault().send(UpgradeConstants.ERROR_COMMON, AboutViewModel.TAG_UPGRADE_FAIL);
                }
            }
        } else {
            if (isInitiative) {
                Messenger.getDefault().send(UpgradeConstants.APP_VERSION_NEW, AboutViewModel.TAG_DOWNLOAD_CHECK);
            }
        }
    }

    /**
     * Any exception from Gson is printed and swallowed, leaving null, which getUpdateTxt treats as
     * a parse failure.
     */
    private AppUpdateInfo parseData(String response){
        AppUpdateInfo updateInfo = null;
        try {
            Gson gson = new Gson();
            updateInfo = gson.fromJson(response, AppUpdateInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    /**
     * 下载新版本安装包
     */
    public void downLoadApk() {
        // The delete runs before the name check, so even a call that returns early clears any
        // earlier package.
        FileUtils.delete(apk_path);
        HollyLogUtils.i(TAG, "downLoadApk downloadName: " + downloadName);
        if (TextUtils.isEmpty(downloadName)) {
            return;
        }
        // The package is fetched from the apk subfolder of the base address and saved in apk_path
        // under its own name, which is the path installApk opens.
        DownLoadManager.getInstance().load(updateUrl + "/apk/" + downloadName, new ProgressCallBack(apk_path, downloadName) {
            @Override
            public void onStart() {
                super.onStart();
                HollyLogUtils.i(TAG, "downLoadApk onStart: ");
                Messenger.getDefault().send(UpgradeConstants.APP_DOWNLOAD_START, AboutViewModel.TAG_DOWNLOAD_START);
            }

            @Override
            public void onSuccess(Object o) {
                HollyLogUtils.i(TAG, "downLoadApk onSuccess: ");
                Messenger.getDefault().send(UpgradeConstants.APP_VERSION_INSTALL, AboutViewModel.TAG_DOWNLOAD_SUCCESS);
            }

            @Override
            public void progress(long progress, long total) {
                // Percentage as an int, computed in long arithmetic. For example, 3,000,000 of
                // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                Messenger.getDefault().send((int) (progress * 100 / total), AboutViewModel.TAG_DOWNLOADING);
            }

            @Override
            public void onError(Throwable throwable) {
                HollyLogUtils.e(TAG, "downLoadApk onError: ");
                Messenger.getDefault().send(UpgradeConstants.ERROR_NO_NET, AboutViewModel.TAG_UPGRADE_FAIL);
            }
        });
    }

    /**
     * 取消下载任务
     */
    public void cancel() {
        // Takes no handle to a particular task; the cancellation goes to the shared
        // DownLoadManager instance.
        DownLoadManager.getInstance().cancel();
    }

    /**
     * 调用接口安装APK
     */
    public void installApk() {
        // Returns silently when the package is absent, as it is after a later check or download
        // has cleared apk_path.
        File apkFile = new File(apk_path + "/" + downloadName);
        if (!apkFile.exists()) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0 a file URI cannot be handed to another app, so the file is exposed as a
        // FileProvider content URI with a temporary read grant. The authority string must match
        // the declared provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // provider authorities
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.syralix.streamix.fileprovider", apkFile);
            // Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }
}

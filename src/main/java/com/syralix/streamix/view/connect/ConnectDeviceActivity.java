/*
 * Hosts the device-connection screen, which shows either a six-digit code entry fragment or a QR
 * scan fragment in one container and lets the user switch between them. Both fragments pass their
 * code to join, which asks the NddipServerUtils singleton to join over RTMP. The server listener
 * later reports the outcome. On success the activity resets to the input view and navigates to the
 * push screen with the push URL. isScan, read from the launching intent, picks the first fragment
 * and whether switching and back-key handling are offered.
 */
package com.syralix.streamix.view.connect;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syralix.hollylib.mvp.base.BaseActivity;
import com.syralix.hollylib.utils.FragmentUtils;
import com.syralix.hollylib.utils.ToastUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.view.constant.RouterConstant;
import com.syralix.streamix.view.widget.HeaderCommonView;
import com.selsatix.libnddipserver.NddipServerOnListener;
import com.selsatix.libnddipserver.NddipServerStatus;
import com.selsatix.libnddipserver.NddipServerUtils;

public class ConnectDeviceActivity extends BaseActivity {

    /**
     * Defaults to false. When true, the screen opens on the scan fragment, the switcher is hidden
     * and the back key gets default handling.
     */
    @Autowired
    public boolean isScan = false;

    @BindView(R.id.connect_head_view)
    HeaderCommonView headerCommonView;
    @BindView(R.id.tv_switcher)
    TextView tvSwitcher;

    /**
     * Shared SDK instance whose single server listener points at this activity from setListeners
     * until onDestroy.
     */
    private NddipServerUtils nddipServerUtils;
    /**
     * Both fragments are built in initCreate before setListeners runs, because it registers
     * callbacks on each; later branches recreate them only if null.
     */
    private InputConnectFragment inputFragment;
    private ScanConnectFragment scanFragment;

    @Override
    public void initCreate(View view) {
        super.initCreate(view);
        nddipServerUtils = NddipServerUtils.getInstance();
        inputFragment = new InputConnectFragment();
        scanFragment = new ScanConnectFragment();

        // The scan fragment reads "isScan" from its arguments in its own initCreate to decide
        // whether results are connection codes or URLs, so the arguments must be set before it is
        // added.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isScan", isScan);
        scanFragment.setArguments(bundle);

        // INVISIBLE rather than GONE keeps the switcher's layout space in scan-only mode.
        tvSwitcher.setVisibility(isScan ? View.INVISIBLE : View.VISIBLE);
        if (isScan) {
            headerCommonView.setTitleName(getResources().getString(R.string.connect_screen_input));
        }
        FragmentUtils.replace(getSupportFragmentManager(), isScan ? scanFragment : inputFragment, R.id.rel_connect_content);
        // Must follow fragment creation, since setListeners dereferences both fragment fields.
        setListeners();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this activity in switchable mode, a still-attached scan fragment is
        // swapped back for the input fragment and the switcher label reset to match.
        if (scanFragment != null && scanFragment.isAdded() && !isScan) {
            FragmentUtils.replace(scanFragment, inputFragment);
            tvSwitcher.setText(getResources().getString(R.string.connect_scan_qrcode));
        }
    }

    private void setListeners() {
        nddipServerUtils.setOnServerListener(new NddipServerOnListener() {
            @Override
            public void onConnected(String pushUrl, String playUrl, String deviceName, String localStream) {
                Log.i("无线推流", "推流服务连接成功：" + pushUrl);
                // The fragment swap, label change and navigation are posted to the UI thread,
                // where view and fragment work must run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the fragment transaction and navigation when the activity is
                        // already destroyed.
                        if (!isDestroyed()) {
                            // Resetting to the input view here means the user sees code entry when
                            // they come back from the push screen.
                            FragmentUtils.replace(getSupportFragmentManager(), (inputFragment == null ? (inputFragment = new InputConnectFragment()) : inputFragment), R.id.rel_connect_content);
                            tvSwitcher.setText(getResources().getString(R.string.connect_scan_qrcode));
                            hideLoading();
                            // Only pushUrl is forwarded to the push route, as the "pushUrl" extra.
                            ARouter.getInstance().build(RouterConstant.APP_PUSH).withString("pushUrl", pushUrl).navigation(ConnectDeviceActivity.this);
                        }
                    }
                });

            }

            @Override
            public void onDisConnected(boolean needReconnect, int errorType) {
                Log.i("无线推流", "推流服务断开：" + errorType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every disconnect hides the loading dialog shown by join and shows the
                        // same failure toast, whatever needReconnect and errorType are.
                        hideLoading();
                        ToastUtils.showShort(getResources().getString(R.string.device_connect_failed));
                    }
                });
            }


            // Zoom, beautify and tally events are ignored on this screen.
            @Override
            public void onZoom(int value) {

            }

            @Override
            public void onBeautify(String value) {
            }

            @Override
            public void onTally(String value) {
            }

        });
        // The header's back button follows the same path as the hardware back key.
        headerCommonView.setOnBackClickListener(new HeaderCommonView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                backToInputView();
            }
        });
        inputFragment.setConnectIDCodeListener(new OnConnectCodeCallBack() {
            @Override
            public void onCodeCallBack(String connectCode) {
                join(connectCode);
            }
        });

        scanFragment.setConnectIDCodeListener(new OnConnectCodeCallBack() {
            @Override
            public void onCodeCallBack(String connectCode) {
                join(connectCode);
            }
        });

    }

    /**
     * Accepts only codes of exactly six characters: null, "" or "12345" show the ID error toast,
     * while "123456" shows loading and calls join. When the SDK returns anything but
     * Error_Not_Error, loading is hidden at once. Otherwise it stays up until onConnected or
     * onDisConnected hides it.
     */
    private void join(String connectCode) {
        if (TextUtils.isEmpty(connectCode) || connectCode.length() != 6) {
            ToastUtils.showShort(getResources().getString(R.string.device_id_error));
        } else {
            showLoading(getResources().getString(R.string.loading));
            int result = nddipServerUtils.join(connectCode, NddipServerUtils.Protocol_rtmp);
            Log.i("无线推流", "加入设备状态：" + result);
            if (result != NddipServerStatus.Error_Not_Error) {
                hideLoading();
                ToastUtils.showShort(getResources().getString(R.string.device_join_failed));
            }
        }
    }

    @OnClick({R.id.tv_switcher})
    public void onViewClick(View view) {
        // Toggles the container: while the input fragment is attached it shows the scan fragment
        // and relabels the switcher for code input; otherwise it does the reverse.
        if (view.getId() == R.id.tv_switcher) {
            if (inputFragment != null && inputFragment.isAdded()) {
                FragmentUtils.replace(getSupportFragmentManager(), scanFragment == null ? (scanFragment = new ScanConnectFragment()) : scanFragment, R.id.rel_connect_content);
                tvSwitcher.setText(R.string.connect_input_6num);
            } else {
                FragmentUtils.replace(getSupportFragmentManager(), inputFragment == null ? (inputFragment = new InputConnectFragment()) : inputFragment, R.id.rel_connect_content);
                tvSwitcher.setText(R.string.connect_scan_qrcode);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In switchable mode the back key first leaves the scan view and only finishes from the
        // input view. In scan-only mode it falls through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isScan) {
            backToInputView();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns from the scan fragment to the input fragment, and closes the activity when the scan
     * fragment isn't attached.
     */
    private void backToInputView() {
        if (scanFragment != null && scanFragment.isAdded()) {
            FragmentUtils.replace(getSupportFragmentManager(), inputFragment == null ? (inputFragment = new InputConnectFragment()) : inputFragment, R.id.rel_connect_content);
            tvSwitcher.setText(R.string.connect_scan_qrcode);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK singleton would otherwise keep this screen through its listener.
        nddipServerUtils.setOnServerListener(null);
    }

    @Override
    protected int createRootView() {
        return R.layout.activity_connect_device;
    }

}

/*
 * Shows the code entry widget and, when the connect button is pressed, reads the entered code and
 * hands it to the registered callback. Length and format are not checked here; the receiver does
 * that.
 */
package com.syralix.streamix.view.connect;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.syralix.hollylib.mvp.base.BaseFragment;
import com.syralix.streamix.R;
import com.syralix.streamix.view.widget.ConnectIDCode;

public class InputConnectFragment extends BaseFragment {
    @BindView(R.id.connect_id_code)
    ConnectIDCode connectIDCode;

    /**
     * Set in onAttach.
     */
    private Context mContext;
    /**
     * May be null, in which case connect clicks do nothing.
     */
    private OnConnectCodeCallBack mCallBack;

    @Override
    public void initCreate(View view) {
        super.initCreate(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @OnClick({R.id.btn_connect})
    public void onClickView(View view) {
        if (view.getId() == R.id.btn_connect) {
            // The code is read at click time, so whatever the widget holds then is sent, including
            // an incomplete or empty entry.
            String code = connectIDCode.getPhoneCode();
            if (mCallBack != null) {
                mCallBack.onCodeCallBack(code);
            }
        }
    }

    /**
     * The host activity registers this before the fragment is shown.
     */
    public void setConnectIDCodeListener(OnConnectCodeCallBack connectCodeCallBack) {
        mCallBack = connectCodeCallBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_input_connect;
    }
}

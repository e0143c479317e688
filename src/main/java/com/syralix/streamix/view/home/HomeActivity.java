/*
 * Hosts the home screen. On creation it places a HomeFragment into the rel_home_content container
 * and subscribes to the "lang" message, which rebuilds the activity and its views through
 * recreate. On destroy it releases the NddipServerUtils instance and drops its Messenger
 * registration.
 */
package com.syralix.streamix.view.home;

import android.view.View;

import com.syralix.hollylib.mvp.base.BaseActivity;
import com.syralix.hollylib.mvvm.bus.Messenger;
import com.syralix.hollylib.utils.FragmentUtils;
import com.syralix.streamix.R;
import com.selsatix.libnddipserver.NddipServerUtils;

public class HomeActivity extends BaseActivity {


    @Override
    public void initCreate(View view) {
        super.initCreate(view);
        FragmentUtils.replace(getSupportFragmentManager(), new HomeFragment(), R.id.rel_home_content);

        setListeners();
    }

    private void setListeners() {
        Messenger.getDefault().register(this, "lang", () -> {
            recreate(); // 重启
        });
    }

    @Override
    protected int createRootView() {
        return R.layout.activity_home;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NddipServerUtils.getInstance().release();
        Messenger.getDefault().unregister(this);
    }


}

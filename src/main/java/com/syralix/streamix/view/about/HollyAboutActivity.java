/*
 * Hosts the about screen. On create it puts a new AboutFragment into rel_about_content of
 * activity_holly_about and subscribes to TAG_LANGUAGE_CHANGE. That handler saves the chosen
 * language, recreates this activity and broadcasts lang. The subscription is keyed on this
 * activity and is removed in onDestroy.
 */
package com.syralix.streamix.view.about;

import android.os.Bundle;
import android.view.View;

import com.syralix.hollylib.mvp.base.BaseActivity;
import com.syralix.hollylib.mvvm.binding.command.BindingConsumer;
import com.syralix.hollylib.mvvm.bus.Messenger;
import com.syralix.hollylib.utils.FragmentUtils;
import com.syralix.hollylib.utils.LocalManageUtil;
import com.syralix.streamix.R;

/**
 * <pre>
 *     desc   : 关于
 * </pre>
 */
public class HollyAboutActivity extends BaseActivity {

    private AboutFragment aboutFragment;

    @Override
    public void initCreate(View contentView) {
        super.initCreate(contentView);
        aboutFragment = new AboutFragment();
        FragmentUtils.replace(getSupportFragmentManager(), aboutFragment, R.id.rel_about_content);
        setListeners();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void setListeners() {
        Messenger.getDefault().register(this, AboutViewModel.TAG_LANGUAGE_CHANGE, Integer.class, new BindingConsumer<Integer>() {
            @Override
            public void call(Integer languageType) {
                LocalManageUtil.saveSelectLanguage(HollyAboutActivity.this, languageType);
                // Recreation reloads the layout and resources in the saved language; lang is sent
                // afterwards so other listeners can refresh.
                HollyAboutActivity.this.recreate();
                Messenger.getDefault().sendNoMsg("lang");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters everything keyed on this activity, so the language handler cannot fire on a
        // destroyed instance.
        Messenger.getDefault().unregister(this);
    }

    @Override
    protected int createRootView() {
        return R.layout.activity_holly_about;
    }

}

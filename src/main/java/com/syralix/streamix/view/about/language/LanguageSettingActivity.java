/*
 * Language picker whose two checkboxes act as a radio pair. Checking one unchecks the other and
 * posts the chosen index, 0 for Chinese and 1 for English, on AboutViewModel.TAG_LANGUAGE_CHANGE.
 * The activity also listens on that tag: its handler saves the index, recreates the screen and
 * sends a "lang" notice with no payload. The registration is removed in onDestroy.
 */
package com.syralix.streamix.view.about.language;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.syralix.hollylib.mvp.base.BaseActivity;
import com.syralix.hollylib.mvvm.binding.command.BindingConsumer;
import com.syralix.hollylib.mvvm.bus.Messenger;
import com.syralix.hollylib.utils.LocalManageUtil;
import com.syralix.hollylib.utils.SPUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.view.about.AboutViewModel;

public class LanguageSettingActivity extends BaseActivity {

    @BindView(R.id.cb_language_china)
    CheckBox cbChina;
    @BindView(R.id.cb_language_english)
    CheckBox cbEnglish;

    @Override
    public void initCreate(View view) {
        super.initCreate(view);
        // Registration happens before initView wires the checkboxes, so this receiver exists
        // before any change can be posted.
        Messenger.getDefault().register(this,
                AboutViewModel.TAG_LANGUAGE_CHANGE,
                Integer.class, new BindingConsumer<Integer>() {
                    @Override
                    public void call(Integer pos) {
                        LocalManageUtil.saveSelectLanguage(LanguageSettingActivity.this, pos);
                        // recreate() rebuilds the activity so its views load under the saved
                        // language. This instance unregisters in onDestroy, and the new one
                        // registers again in initCreate.
                        LanguageSettingActivity.this.recreate();
                        Messenger.getDefault().sendNoMsg("lang");
                    }

                });

        initView(view);
    }

    private void initView(View view) {
        int type = SPUtils.getInstance().getSelectLanguage();
        // 0 为中文，1 为英文
        cbChina.setChecked(type == 0);
        cbEnglish.setChecked(type == 1);
        cbChina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking Chinese checks English, whose listener then posts 1, so the boxes
                // stay opposite. Setting a box to the state it already has fires no callback, so
                // the exchange stops after one step.
                cbEnglish.setChecked(!isChecked);
                if (isChecked) {
                    Messenger.getDefault().send(0, AboutViewModel.TAG_LANGUAGE_CHANGE);
                }
            }
        });

        cbEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbChina.setChecked(!isChecked);
                if (isChecked) {
                    Messenger.getDefault().send(1, AboutViewModel.TAG_LANGUAGE_CHANGE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Messenger.getDefault().unregister(this);
    }

    @Override
    protected int createRootView() {
        return R.layout.activity_language_settings;
    }
}

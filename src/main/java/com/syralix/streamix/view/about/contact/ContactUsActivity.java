/*
 * Contact page screen. It picks the Chinese or English layout from the current language, binds
 * that layout to a ContactUsViewModel through the viewModel variable, and runs ARouter injection
 * during data setup.
 */
package com.syralix.streamix.view.about.contact;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syralix.hollylib.mvvm.base.BaseMvvmActivity;
import com.syralix.streamix.BR;
import com.syralix.streamix.R;
import com.syralix.streamix.databinding.ActivityContactBinding;
import com.syralix.streamix.utils.DataUtil;

public class ContactUsActivity extends BaseMvvmActivity<ActivityContactBinding, ContactUsViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        // The layout is chosen only when the activity is created, so a language change shows up
        // only in a newly created instance.
        return DataUtil.isChinese() ? R.layout.activity_contact : R.layout.activity_contact_en;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ContactUsViewModel initViewModel() {
        // The activity passes itself as the context that the view model uses for saving images and
        // for reaching the clipboard.
        return new ContactUsViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();
        ARouter.getInstance().inject(this);
    }
}

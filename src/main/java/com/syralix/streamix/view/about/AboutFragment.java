/*
 * Hosts the about screen. It builds an AboutViewModel from its context and shows fragment_about,
 * bound through the viewModel variable. After the base data setup, it makes the policy text react
 * to taps on its clickable spans.
 */
package com.syralix.streamix.view.about;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syralix.hollylib.mvvm.base.BaseFragment;
import com.syralix.streamix.BR;
import com.syralix.streamix.R;
import com.syralix.streamix.databinding.FragmentAboutBinding;

public class AboutFragment extends BaseFragment<FragmentAboutBinding, AboutViewModel> {


    @Override
    public AboutViewModel initViewModel() {
        return new AboutViewModel(getContext());
    }

    @Override
    public void initData() {
        super.initData();
        // LinkMovementMethod lets the ClickableSpans in privateContent receive taps; without it
        // the policy titles are coloured but do nothing.
        binding.tvPrivateMine.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tap background drawn over a pressed span.
        binding.tvPrivateMine.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_about;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}

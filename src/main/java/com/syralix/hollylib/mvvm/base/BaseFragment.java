/*
 * Inflates the layout returned by initContentView, then in onViewCreated builds the view model,
 * binds it to the layout variable and ties it to the view lifecycle, so each recreated view gets a
 * new view model.
 */
package com.syralix.hollylib.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * Description MVVM的Fragment基类: ViewModel跟随Fragment视图的生命周期
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = initViewModel();
        binding.setVariable(initVariableId(), viewModel);
        // The view lifecycle owner, not the fragment, so bound observers stop when the view is
        // destroyed even while the fragment stays.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The view model's onCreate follows once the view lifecycle is created, after initData.
        getViewLifecycleOwner().getLifecycle().addObserver(viewModel);
        initData();
    }

    public void initData() {
    }

    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The BR id of the layout's view model variable.
     */
    public abstract int initVariableId();

    public abstract VM initViewModel();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the binding from its views; a later onCreateView replaces binding.
        binding.unbind();
    }
}

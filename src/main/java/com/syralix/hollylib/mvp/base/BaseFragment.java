/*
 * Base fragment for MVP screens: onCreateView inflates the subclass layout and binds ButterKnife
 * views to it through initCreate. The loading dialog is created lazily with the host activity as
 * its context and then reused. Unlike the activity base, show and hide run on the calling thread.
 * The binding is released in onDestroyView, once for each onCreateView.
 */
package com.syralix.hollylib.mvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syralix.hollylib.widget.dialog.EasyWaitDialog;

/**
 * Description MVP的Fragment基类
 */
public abstract class BaseFragment extends Fragment implements IMvpView {
    private Unbinder unbinder;
    private EasyWaitDialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment machinery, which adds the returned view
        // to the container itself.
        View view = inflater.inflate(initContentView(), container, false);
        initCreate(view);
        return view;
    }

    @Override
    public void initCreate(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    protected abstract int initContentView();

    @Override
    public void showLoading(String message) {
        // Uses the host activity as the dialog context, so call this only while the fragment is
        // attached.
        if (dialog == null) dialog = new EasyWaitDialog(getActivity());
        dialog.setWaitText(message);
        dialog.showDialog();
    }

    @Override
    public void hideLoading() {
        if (dialog != null&&dialog.isShowing()) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

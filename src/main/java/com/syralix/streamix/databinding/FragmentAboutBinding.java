/*
 * Exposes the fragment_about layout's two arrow images and two text views as final fields, along
 * with the bound AboutViewModel. Static factories either inflate that layout or attach to an
 * already inflated view. Each convenience overload forwards DataBindingUtil's default component to
 * a deprecated overload, which calls ViewDataBinding with R.layout.fragment_about. setViewModel is
 * left to a concrete subclass, which stores the model and schedules the view updates.
 */
package com.syralix.streamix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syralix.streamix.R;
import com.syralix.streamix.view.about.AboutViewModel;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAppNext;

  @NonNull
  public final ImageView ivLanguageNext;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvPrivateMine;

  /**
   * Holds the view model last given to setViewModel. getViewModel returns it, and it is null until
   * one is set.
   */
  @Bindable
  protected AboutViewModel mViewModel;

  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAppNext, ImageView ivLanguageNext, TextView tvContact, TextView tvPrivateMine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAppNext = ivAppNext;
    this.ivLanguageNext = ivLanguageNext;
    this.tvContact = tvContact;
    this.tvPrivateMine = tvPrivateMine;
  }

  public abstract void setViewModel(@Nullable AboutViewModel viewModel);

  @Nullable
  public AboutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root, LayoutInflater does not generate the root's layout parameters from a
    // parent. That is the path the two-argument overload takes.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_about instead of inflating a new one, then casts
    // the result to this type.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}

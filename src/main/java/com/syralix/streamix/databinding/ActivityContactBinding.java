/*
 * Declares the typed binding for the contact screen: it holds the view model reference and offers
 * static inflate and bind helpers that forward to ViewDataBinding, using the default binding
 * component unless one is given. ActivityContactBindingImpl supplies the views and applies the
 * commands. Every helper here names R.layout.activity_contact, so getting a binding for
 * activity_contact_en goes through DataBindingUtil with that layout id instead of these helpers.
 */
package com.syralix.streamix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syralix.streamix.R;
import com.syralix.streamix.view.about.contact.ContactUsViewModel;

/**
 * Typed view holder for R.layout.activity_contact and R.layout.activity_contact_en, which hold the
 * same bound views. No view has an id, so there are no view fields.
 */
public abstract class ActivityContactBinding extends ViewDataBinding {
  /**
   * Written by the implementation's setViewModel, which also reports the change under
   * BR.viewModel.
   */
  @Bindable
  protected ContactUsViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the binding watches; the implementation
   * passes 0.
   */
  protected ActivityContactBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ContactUsViewModel viewModel);

  @Nullable
  public ContactUsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only supplies layout parameters unless attachToRoot is true, in which case the inflated
    // view is also added to it.
    return ViewDataBinding.<ActivityContactBinding>inflateInternal(inflater, R.layout.activity_contact, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's own layout parameters are not resolved against any container.
    return ViewDataBinding.<ActivityContactBinding>inflateInternal(inflater, R.layout.activity_contact, null, false, component);
  }

  /**
   * Attaches a binding to an already inflated view instead of inflating a new one.
   */
  public static ActivityContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_contact layout, since the result is cast
    // to this type.
    return (ActivityContactBinding)bind(component, view, R.layout.activity_contact);
  }
}

/*
 * Maps the splash root and its logo image, passes the image up to the typed binding, and keeps the
 * usual dirty-flag cycle even though its binding pass changes no view.
 */
package com.syralix.streamix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syralix.streamix.BR;
import com.syralix.streamix.R;

/**
 * No expression reads the view model, so nothing is ever dirty but the initial full pass (0x2).
 */
public class ActivitySplashBindingImpl extends ActivitySplashBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 goes to the view with id logo_img; slot 0 is the tagged root, which gives the slot
    // count of 2 used below.
    sViewsWithIds.put(R.id.logo_img, 1);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ActivitySplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 slots: the root and the logo image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ActivitySplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 0 observable slots, and the logo from slot 1 is handed to the superclass field.
      super(bindingComponent, root, 0
          , (android.widget.ImageView) bindings[1]
          );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Still queues one pass, so hasPendingBindings reports true until that pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the full-rebind bit; executeBindings clears it without touching any view.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((com.syralix.streamix.view.home.splash.SplashViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.syralix.streamix.view.home.splash.SplashViewModel ViewModel) {
    // No dirty bit, notification or rebind follows: no expression depends on the view model, so a
    // new value changes nothing on screen.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing the flags is the whole pass, so hasPendingBindings turns false afterwards.
      mDirtyFlags = 0;
    }
    // batch finished
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

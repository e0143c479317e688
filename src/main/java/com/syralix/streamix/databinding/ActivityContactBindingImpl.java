/*
 * Takes the four tagged views of the contact layout from mapBindings, clears their tags and queues
 * a full first pass. setViewModel marks the model dirty and asks for a rebind; executeBindings
 * then reads the three commands from the model and hands them to ViewAdapter.onClickCommand for
 * the image and both text lines. No observable fields are watched, so only setViewModel and
 * invalidateAll ever set dirty bits.
 */
package com.syralix.streamix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syralix.streamix.BR;

/**
 * Binds activity_contact and activity_contact_en. Bit 0x1 marks a new view model and 0x2 a full
 * rebind; the three commands depend only on the view model reference.
 */
public class ActivityContactBindingImpl extends ActivityContactBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.ImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;

  public ActivityContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 0 observable slots: nothing in the layout reads an observable field.
      super(bindingComponent, root, 0
          );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    // Sets the full-rebind bit, so the first pass reaches every view even before any view model is
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing; a pending model bit needs no keeping because 0x2 alone already
        // passes the 0x3 test.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit means executeBindings still has work to do.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id returns false, telling the caller the variable was not taken.
    if (BR.viewModel == variableId) {
      setViewModel((com.syralix.streamix.view.about.contact.ContactUsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.syralix.streamix.view.about.contact.ContactUsViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // ORing keeps a full-rebind bit that may still be pending.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    // Schedules executeBindings rather than running it here, so several changes before the next
    // pass are applied together.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch has no cases because the binding registers no observable slots, so every field
    // change reports false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a change arriving during this pass
      // sets fresh bits and leads to another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.syralix.hollylib.mvvm.binding.command.BindingCommand viewModelOnClickSaveImage = null;
    com.syralix.hollylib.mvvm.binding.command.BindingCommand viewModelOnLongClickSaveFacebook = null;
    com.syralix.hollylib.mvvm.binding.command.BindingCommand viewModelOnLongClickSaveEmail = null;
    com.syralix.streamix.view.about.contact.ContactUsViewModel viewModel = mViewModel;

    // Mask 0x3 is a new model (0x1) or a full rebind (0x2); both cases lead to the same three
    // reads.
    if ((dirtyFlags & 0x3L) != 0) {

            // A null model leaves all three commands null, and those nulls are what get passed to
            // the views.
            if (viewModel != null) {
                // read viewModel.onClickSaveImage
                viewModelOnClickSaveImage = viewModel.onClickSaveImage;
                // read viewModel.onLongClickSaveFacebook
                viewModelOnLongClickSaveFacebook = viewModel.onLongClickSaveFacebook;
                // read viewModel.onLongClickSaveEmail
                viewModelOnLongClickSaveEmail = viewModel.onLongClickSaveEmail;
            }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

            // The QR image takes a tap; the two address lines take a long-press only.
            com.syralix.hollylib.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView1, viewModelOnClickSaveImage, false, null);
            // Facebook line: the tap command slot is null and the long-press command comes from
            // the model.
            com.syralix.hollylib.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView2, null, false, viewModelOnLongClickSaveFacebook);
            com.syralix.hollylib.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView3, null, false, viewModelOnLongClickSaveEmail);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the About fragment layout to AboutViewModel: four observable fields feed the version text,
 * the language text, the new-version dot's visibility and the privacy text, and three commands
 * feed the row click handlers. Each observable sits in a registration slot; a change to it reaches
 * onFieldChange, which sets that slot's bit, and the next executeBindings recomputes only the
 * values and views whose mask includes that bit. setViewModel and invalidateAll set bits that
 * every mask includes, so a new model or a full invalidation refreshes everything.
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
 * Dirty-flag map: bits 0x1 to 0x8 follow the four observables in slot order: language,
 * isAppNewVersion, privateContent, appVersion. Bit 0x10 marks a new view model and 0x20 a full
 * rebind. Bits 0x40 and 0x80 are only ever set on the local copy inside one pass.
 */
public class FragmentAboutBindingImpl extends FragmentAboutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The two arrows have an id but no binding expression, so they take slots 8 and 9.
    sViewsWithIds = new SparseIntArray();
    // The arrows are located only by id, while slots 0 to 7 hold the tagged bound views.
    sViewsWithIds.put(R.id.iv_language_next, 8);
    sViewsWithIds.put(R.id.iv_app_next, 9);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.LinearLayout mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.LinearLayout mboundView4;
  @NonNull
  private final android.widget.ImageView mboundView5;

  public FragmentAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots in all: tagged views 0 to 7 plus the two arrows at 8 and 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 4 observable slots, matching the registration ids 0 to 3 used in executeBindings; the four
      // views after the count are handed to the superclass, which keeps them as fields such as
      // tvContact.
      super(bindingComponent, root, 4
          , (android.widget.ImageView) bindings[9]
          , (android.widget.ImageView) bindings[8]
          , (android.widget.TextView) bindings[6]
          , (android.widget.TextView) bindings[7]
          );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.ImageView) bindings[5];
    this.mboundView5.setTag(null);
    // These two bound views are held by the superclass, so their binding tags are cleared here
    // alongside the local ones.
    this.tvContact.setTag(null);
    this.tvPrivateMine.setTag(null);
    setRootTag(root);
    // Starts with bit 0x20 so the first pass registers all four observables and sets every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 lies in every mask below, so the next pass re-reads all values and re-registers all
        // listeners.
        mDirtyFlags = 0x20L;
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
    // Any other variable id is refused and reported with false.
    if (BR.viewModel == variableId) {
      setViewModel((com.syralix.streamix.view.about.AboutViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.syralix.streamix.view.about.AboutViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x10 also lies in every mask, so swapping the model re-reads every field and command
      // and moves each registration to the new model's observables.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Dispatches on the slot number given to updateRegistration; returning true makes the base
    // class schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelLanguage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelIsAppNewVersion((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeViewModelPrivateContent((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
      case 3 :
        return onChangeViewModelAppVersion((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelLanguage(androidx.databinding.ObservableField<java.lang.String> ViewModelLanguage, int fieldId) {
    // Only a whole-value change counts; ObservableField.set reports BR._all, and any other
    // property id is ignored and returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsAppNewVersion(androidx.databinding.ObservableBoolean ViewModelIsAppNewVersion, int fieldId) {
    // Same rule for the boolean; bit 0x2 drives only the dot's visibility.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPrivateContent(androidx.databinding.ObservableField<java.lang.CharSequence> ViewModelPrivateContent, int fieldId) {
    // Same rule; bit 0x4 drives only the privacy text.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelAppVersion(androidx.databinding.ObservableField<java.lang.String> ViewModelAppVersion, int fieldId) {
    // Same rule; bit 0x8 drives only the version text.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock; a field change during this pass sets new bits
    // for the following pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Locals start as null, false or 0, so a null model or a null field sends these defaults to
    // the views; with a null model both texts become null and the dot is GONE.
    androidx.databinding.ObservableField<java.lang.String> viewModelLanguage = null;
    java.lang.String viewModelLanguageGet = null;
    androidx.databinding.ObservableBoolean viewModelIsAppNewVersion = null;
    boolean viewModelIsAppNewVersionGet = false;
    int viewModelIsAppNewVersionViewVISIBLEViewGONE = 0;
    androidx.databinding.ObservableField<java.lang.CharSequence> viewModelPrivateContent = null;
    java.lang.CharSequence viewModelPrivateContentGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelAppVersion = null;
    java.lang.String viewModelAppVersionGet = null;
    com.syralix.hollylib.mvvm.binding.command.BindingCommand viewModelOnClickLanguageSetting = null;
    com.syralix.hollylib.mvvm.binding.command.BindingCommand viewModelOnCheckAppVersion = null;
    com.syralix.hollylib.mvvm.binding.command.BindingCommand viewModelOnClickContactUs = null;
    com.syralix.streamix.view.about.AboutViewModel viewModel = mViewModel;

    // 0x3f is the union of the six bits that can be stored, so an empty flag set skips every read.
    if ((dirtyFlags & 0x3fL) != 0) {


        // 0x30 is 0x20|0x10: the three commands depend only on the view model reference.
        if ((dirtyFlags & 0x30L) != 0) {

                // A null model leaves all three commands null before they are passed on.
                if (viewModel != null) {
                    // read viewModel.onClickLanguageSetting
                    viewModelOnClickLanguageSetting = viewModel.onClickLanguageSetting;
                    // read viewModel.onCheckAppVersion
                    viewModelOnCheckAppVersion = viewModel.onCheckAppVersion;
                    // read viewModel.onClickContactUs
                    viewModelOnClickContactUs = viewModel.onClickContactUs;
                }
        }
        // Mask 0x31 is a language change, a new model or a full rebind; for example, flags 0x1
        // alone skip the command, dot, privacy and version blocks.
        if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.language
                    viewModelLanguage = viewModel.language;
                }
                // Moves the slot 0 listener to this field, or drops it when the field is null, so
                // a replaced model's field stops dirtying this binding.
                updateRegistration(0, viewModelLanguage);


                if (viewModelLanguage != null) {
                    // read viewModel.language.get()
                    viewModelLanguageGet = viewModelLanguage.get();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isAppNewVersion
                    viewModelIsAppNewVersion = viewModel.isAppNewVersion;
                }
                // Slot 1 now listens to the current model's boolean; a later set on it arrives as
                // bit 0x2.
                updateRegistration(1, viewModelIsAppNewVersion);


                if (viewModelIsAppNewVersion != null) {
                    // read viewModel.isAppNewVersion.get()
                    viewModelIsAppNewVersionGet = viewModelIsAppNewVersion.get();
                }
            // Records in the local flags which branch the ternary below takes: 0x80 when true,
            // 0x40 when false.
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelIsAppNewVersionGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // The red dot shows only while a newer version is known.
                viewModelIsAppNewVersionViewVISIBLEViewGONE = ((viewModelIsAppNewVersionGet) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 0x34 covers a privacy-content change, a new model or a full rebind.
        if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.privateContent
                    viewModelPrivateContent = viewModel.privateContent;
                }
                // Slot 2 now follows the current model's privacy field.
                updateRegistration(2, viewModelPrivateContent);


                if (viewModelPrivateContent != null) {
                    // read viewModel.privateContent.get()
                    viewModelPrivateContentGet = viewModelPrivateContent.get();
                }
        }
        // Mask 0x38 covers an app-version change, a new model or a full rebind.
        if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.appVersion
                    viewModelAppVersion = viewModel.appVersion;
                }
                // Slot 3 now follows the current model's version field.
                updateRegistration(3, viewModelAppVersion);


                if (viewModelAppVersion != null) {
                    // read viewModel.appVersion.get()
                    viewModelAppVersionGet = viewModelAppVersion.get();
                }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x38L) != 0) {

            // Runs when bit 0x8, 0x10 or 0x20 is set; for example, flags 0x9 after a language and
            // a version change update mboundView1 here and mboundView3 further down.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelAppVersionGet);
    }
    // Handlers are reattached only for a new or invalidated model, not on field changes.
    if ((dirtyFlags & 0x30L) != 0) {

            com.syralix.hollylib.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView2, viewModelOnClickLanguageSetting, false, null);
            // Only the version row passes true as the third argument; the other rows pass false.
            com.syralix.hollylib.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView4, viewModelOnCheckAppVersion, true, null);
            com.syralix.hollylib.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvContact, viewModelOnClickContactUs, false, null);
    }
    // Language text under mask 0x31.
    if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelLanguageGet);
    }
    // Dot visibility under mask 0x32, using the value computed in the read phase.
    if ((dirtyFlags & 0x32L) != 0) {

            // With a null model or a null isAppNewVersion field the default false makes the dot
            // GONE.
            this.mboundView5.setVisibility(viewModelIsAppNewVersionViewVISIBLEViewGONE);
    }
    // Privacy text under mask 0x34, written to tvPrivateMine from the superclass.
    if ((dirtyFlags & 0x34L) != 0) {

            // Keeps the view model's ClickableSpans; AboutFragment sets the movement method.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrivateMine, viewModelPrivateContentGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Keeps the video push screen's views in step with a VideoPushViewModel. Each of ten observable
 * fields of the view model owns one dirty bit, from 0x1 to 0x200; replacing the view model owns
 * 0x400 and a full invalidation owns 0x800. Changes arrive through setViewModel or onFieldChange,
 * which set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits, rereads and re-registers only the affected observables, and pushes text, checked state,
 * enabled state, alpha and visibility into the views. The locker checkbox also writes back: its
 * inverse listener copies the user's toggle into viewModel.isLocked.
 */
package com.syralix.streamix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.syralix.streamix.BR;
import com.syralix.streamix.R;

public class ActivityVideoPushBindingImpl extends ActivityVideoPushBinding {

  /**
   * This layout has no included sub-layouts, so mapBindings receives null for them.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives ids to the views that take part in no expression, and the array slots 14 to 17 they
   * take. mapBindings uses this to place them in the bindings array so they can still reach the
   * superclass constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.glSurfaceView_live, 14);
    sViewsWithIds.put(R.id.camera_hint, 15);
    sViewsWithIds.put(R.id.iv_camera_switch, 16);
    sViewsWithIds.put(R.id.cb_magic, 17);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  /**
   * Container in slot 1. It shows and hides together with viewLeft and viewRight, following both
   * the lock state and the tap state.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  /**
   * Container in slot 8. It is shown only while isTapClick is false.
   */
  @NonNull
  private final android.widget.RelativeLayout mboundView8;

  /**
   * Runs when cbPushLocker's checked state changes and copies that state into viewModel.isLocked.
   * Nothing is written when no view model is set or its isLocked is null. The set then comes back
   * through onFieldChange id 1, which marks 0x2 and schedules a rebind.
   */
  private InverseBindingListener cbPushLockerandroidCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.isLocked.get()
      //         is viewModel.isLocked.set((isChecked))
      boolean isChecked = cbPushLocker.isChecked();
      // viewModel.isLocked
      androidx.databinding.ObservableBoolean viewModelIsLocked = null;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.isLocked != null
      boolean viewModelIsLockedSet7 = false;
      // viewModel
      com.syralix.streamix.view.video.VideoPushViewModel viewModel = mViewModel;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {




        viewModelIsLocked = viewModel.isLocked;

        viewModelIsLockedSet7 = ((viewModelIsLocked) != (null));
        if (viewModelIsLockedSet7) {

          viewModelIsLocked.set((isChecked));
        }
      }
    }
  };


  /**
   * mapBindings walks the root view into an 18-slot array (indices 0 to 17) using the binding tags
   * and sViewsWithIds. The private constructor then casts each slot to its view type.
   */
  public ActivityVideoPushBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private ActivityVideoPushBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 10 is the number of observable local fields, matching ids 0 to 9 in onFieldChange. Each
      // slot index cast here must match the layout's tags or sViewsWithIds, or the cast throws
      // ClassCastException.
      super(bindingComponent, root, 10
          , (com.selsatix.vjencodersdk.view.CameraHintView) bindings[15]
          , (android.widget.CheckBox) bindings[11]
          , (android.widget.CheckBox) bindings[17]
          , (android.widget.CheckBox) bindings[9]
          , (android.widget.CheckBox) bindings[13]
          , (android.opengl.GLSurfaceView) bindings[14]
          , (android.widget.ImageView) bindings[16]
          , (android.widget.ImageView) bindings[6]
          , (android.widget.ImageView) bindings[7]
          , (android.widget.CheckBox) bindings[12]
          , (android.widget.TextView) bindings[3]
          , (android.widget.TextView) bindings[4]
          , (android.widget.TextView) bindings[2]
          , (android.widget.RelativeLayout) bindings[5]
          , (android.widget.LinearLayout) bindings[10]
          );
    // Clears the binding tag on each view found by tag. Views located by id in slots 14 to 17 are
    // left alone.
    this.cbFlight.setTag(null);
    this.cbPushLocker.setTag(null);
    this.cbVoice.setTag(null);
    this.ivPushBack.setTag(null);
    this.ivPushSettings.setTag(null);
    this.ivStreamPush.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
    this.mboundView8.setTag(null);
    this.tvPushFlow.setTag(null);
    this.tvPushSpeed.setTag(null);
    this.tvPushTime.setTag(null);
    this.viewLeft.setTag(null);
    this.viewRight.setTag(null);
    // Tags the root with this binding so the binding can later be looked up from the root view.
    setRootTag(root);
    // Schedules the first full bind. invalidateAll replaces the field's initial all-ones value
    // with 0x800.
    invalidateAll();
  }

  /**
   * Assigns rather than ORs, because 0x800 alone is enough. Every update mask in executeBindings
   * contains 0x800, so the next pass rereads every value and also reattaches the locker listener.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x800L;
    }
    requestRebind();
  }

  /**
   * Returns true while any dirty bit is set, including after construction until the first
   * executeBindings runs.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Accepts only BR.viewModel and returns false for any other id without storing anything. A
   * non-null value that is not a VideoPushViewModel fails the cast with ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((com.syralix.streamix.view.video.VideoPushViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Sets 0x400, which is in every update mask except the listener attachment at 0x800, so swapping
   * the model rereads all its fields and commands. With null, every read falls back to null or
   * false. For example, the texts become null, all checkboxes are unchecked, ivStreamPush and
   * cbFlight are disabled, ivStreamPush's alpha is 0.5, and mboundView1, viewLeft, viewRight and
   * mboundView8 become visible.
   */
  public void setViewModel(@Nullable com.syralix.streamix.view.video.VideoPushViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x400L;
    }
    // Tells observers of the viewModel property about the swap; requestRebind then schedules
    // executeBindings.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  /**
   * Routes a change from a registered observable to its handler, using the local field id that
   * executeBindings passed to updateRegistration. Ids outside 0 to 9 return false. Each handler's
   * bit is 1 shifted left by its id; for example, id 5 (uploadRate) sets 0x20. A true result means
   * the change was taken and a rebind is due.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelUploadTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelIsLocked((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeViewModelIsVoiced((androidx.databinding.ObservableBoolean) object, fieldId);
      case 3 :
        return onChangeViewModelUploadFlow((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 4 :
        return onChangeViewModelIsTapClick((androidx.databinding.ObservableBoolean) object, fieldId);
      case 5 :
        return onChangeViewModelUploadRate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 6 :
        return onChangeViewModelIsPushEnable((androidx.databinding.ObservableBoolean) object, fieldId);
      case 7 :
        return onChangeViewModelIsFlightChecked((androidx.databinding.ObservableBoolean) object, fieldId);
      case 8 :
        return onChangeViewModelIsPushing((androidx.databinding.ObservableBoolean) object, fieldId);
      case 9 :
        return onChangeViewModelIsFlightEnable((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelUploadTime(androidx.databinding.ObservableField<java.lang.String> ViewModelUploadTime, int fieldId) {
    // BR._all means the observable's whole value changed. Any other property id is ignored and
    // returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x2 is inside mask 0xc12, so a change here refreshes the locker checkbox and the three
   * side views.
   */
  private boolean onChangeViewModelIsLocked(androidx.databinding.ObservableBoolean ViewModelIsLocked, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsVoiced(androidx.databinding.ObservableBoolean ViewModelIsVoiced, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelUploadFlow(androidx.databinding.ObservableField<java.lang.String> ViewModelUploadFlow, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x10 is in both 0xc10 and 0xc12, so a change here refreshes mboundView8 and the combined
   * side-view visibility.
   */
  private boolean onChangeViewModelIsTapClick(androidx.databinding.ObservableBoolean ViewModelIsTapClick, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelUploadRate(androidx.databinding.ObservableField<java.lang.String> ViewModelUploadRate, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x40 drives ivStreamPush's enabled state and its alpha.
   */
  private boolean onChangeViewModelIsPushEnable(androidx.databinding.ObservableBoolean ViewModelIsPushEnable, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsFlightChecked(androidx.databinding.ObservableBoolean ViewModelIsFlightChecked, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x100 drives only ivStreamPush's checked state, through mask 0xd00.
   */
  private boolean onChangeViewModelIsPushing(androidx.databinding.ObservableBoolean ViewModelIsPushing, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x200 drives only cbFlight's enabled state, through mask 0xe00.
   */
  private boolean onChangeViewModelIsFlightEnable(androidx.databinding.ObservableBoolean ViewModelIsFlightEnable, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }

  /**
   * Copies and clears mDirtyFlags under the lock, so any change landing during this pass sets
   * fresh bits for a later pass; all tests below use the local copy. Each mask joins one
   * observable's bit with 0x400 and 0x800. For example, after isVoiced changes the copy is 0x4:
   * only the 0xc04 block matches, and only cbVoice is updated.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelUploadTimeGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelUploadTime = null;
    androidx.databinding.ObservableBoolean viewModelIsVoiced = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelUploadFlow = null;
    int viewModelIsTapClickInvViewVISIBLEViewINVISIBLE = 0;
    androidx.databinding.ObservableField<java.lang.String> viewModelUploadRate = null;
    androidx.databinding.ObservableBoolean viewModelIsLocked = null;
    androidx.databinding.ObservableBoolean viewModelIsFlightChecked = null;
    androidx.databinding.ObservableBoolean viewModelIsTapClick = null;
    float viewModelIsPushEnableAlphaF1Alpha05Apisdk = 0;
    boolean viewModelIsVoicedGet = false;
    boolean viewModelIsTapClickGet = false;
    boolean viewModelIsTapClickInv = false;
    java.lang.String viewModelUploadFlowGet = null;
    boolean viewModelIsFlightCheckedGet = false;
    androidx.databinding.ObservableBoolean viewModelIsPushEnable = null;
    boolean viewModelIsPushEnableGet = false;
    java.lang.String viewModelUploadRateGet = null;
    androidx.databinding.ObservableBoolean viewModelIsFlightEnable = null;
    int viewModelIsLockedViewVISIBLEViewINVISIBLE = 0;
    boolean viewModelIsLockedInvViewModelIsTapClickInvBooleanFalse = false;
    boolean viewModelIsLockedGet = false;
    boolean viewModelIsLockedInv = false;
    androidx.databinding.ObservableBoolean viewModelIsPushing = null;
    boolean viewModelIsPushingGet = false;
    com.syralix.hollylib.mvvm.binding.command.BindingCommand viewModelOnClickBackCommand = null;
    boolean viewModelIsFlightEnableGet = false;
    com.syralix.hollylib.mvvm.binding.command.BindingCommand viewModelOnClickSettingsCommand = null;
    com.syralix.streamix.view.video.VideoPushViewModel viewModel = mViewModel;

    // 0xfff covers the ten observable bits plus 0x400 and 0x800.
    if ((dirtyFlags & 0xfffL) != 0) {


        // The commands are plain fields with no registration, so they are reread only when the
        // view model is replaced or everything is invalidated.
        if ((dirtyFlags & 0xc00L) != 0) {

                if (viewModel != null) {
                    // read viewModel.onClickBack
                    viewModelOnClickBackCommand = viewModel.onClickBack;
                    // read viewModel.onClickSettings
                    viewModelOnClickSettingsCommand = viewModel.onClickSettings;
                }
        }
        if ((dirtyFlags & 0xc01L) != 0) {

                if (viewModel != null) {
                    // read viewModel.uploadTime
                    viewModelUploadTime = viewModel.uploadTime;
                }
                // Points local id 0 at the current observable, or at none when it is null. After a
                // model swap, the old field's changes then stop arriving.
                updateRegistration(0, viewModelUploadTime);


                if (viewModelUploadTime != null) {
                    // read viewModel.uploadTime.get()
                    viewModelUploadTimeGet = viewModelUploadTime.get();
                }
        }
        // Runs for isTapClick (0x10) as well as isLocked, because the side-view visibility depends
        // on both.
        if ((dirtyFlags & 0xc12L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLocked
                    viewModelIsLocked = viewModel.isLocked;
                }
                updateRegistration(1, viewModelIsLocked);


                if (viewModelIsLocked != null) {
                    // read viewModel.isLocked.get()
                    viewModelIsLockedGet = viewModelIsLocked.get();
                }
                // The unlocked case records 0x80000 in the local flags, which makes the block
                // after this section read isTapClick.
                viewModelIsLockedInv = !viewModelIsLockedGet;
            if((dirtyFlags & 0xc12L) != 0) {
                if(viewModelIsLockedInv) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        if ((dirtyFlags & 0xc04L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isVoiced
                    viewModelIsVoiced = viewModel.isVoiced;
                }
                updateRegistration(2, viewModelIsVoiced);


                if (viewModelIsVoiced != null) {
                    // read viewModel.isVoiced.get()
                    viewModelIsVoicedGet = viewModelIsVoiced.get();
                }
        }
        if ((dirtyFlags & 0xc08L) != 0) {

                if (viewModel != null) {
                    // read viewModel.uploadFlow
                    viewModelUploadFlow = viewModel.uploadFlow;
                }
                updateRegistration(3, viewModelUploadFlow);


                if (viewModelUploadFlow != null) {
                    // read viewModel.uploadFlow.get()
                    viewModelUploadFlowGet = viewModelUploadFlow.get();
                }
        }
        if ((dirtyFlags & 0xc10L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isTapClick
                    viewModelIsTapClick = viewModel.isTapClick;
                }
                updateRegistration(4, viewModelIsTapClick);


                if (viewModelIsTapClick != null) {
                    // read viewModel.isTapClick.get()
                    viewModelIsTapClickGet = viewModelIsTapClick.get();
                }
                viewModelIsTapClickInv = !viewModelIsTapClickGet;
            if((dirtyFlags & 0xc10L) != 0) {
                if(viewModelIsTapClickInv) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
                // For example, isTapClick false gives VISIBLE for mboundView8, and true gives
                // INVISIBLE.
                viewModelIsTapClickInvViewVISIBLEViewINVISIBLE = ((viewModelIsTapClickInv) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        if ((dirtyFlags & 0xc20L) != 0) {

                if (viewModel != null) {
                    // read viewModel.uploadRate
                    viewModelUploadRate = viewModel.uploadRate;
                }
                updateRegistration(5, viewModelUploadRate);


                if (viewModelUploadRate != null) {
                    // read viewModel.uploadRate.get()
                    viewModelUploadRateGet = viewModelUploadRate.get();
                }
        }
        if ((dirtyFlags & 0xc40L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isPushEnable
                    viewModelIsPushEnable = viewModel.isPushEnable;
                }
                updateRegistration(6, viewModelIsPushEnable);


                if (viewModelIsPushEnable != null) {
                    // read viewModel.isPushEnable.get()
                    viewModelIsPushEnableGet = viewModelIsPushEnable.get();
                }
            if((dirtyFlags & 0xc40L) != 0) {
                if(viewModelIsPushEnableGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // For example, isPushEnable true gives alpha 1.0 and an enabled button; false
                // gives 0.5 and a disabled one.
                if(viewModelIsPushEnableGet) {
                    viewModelIsPushEnableAlphaF1Alpha05Apisdk = 1.0f;
                } else {
                    viewModelIsPushEnableAlphaF1Alpha05Apisdk = 0.5f;
                }
        }
        if ((dirtyFlags & 0xc80L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isFlightChecked
                    viewModelIsFlightChecked = viewModel.isFlightChecked;
                }
                updateRegistration(7, viewModelIsFlightChecked);


                if (viewModelIsFlightChecked != null) {
                    // read viewModel.isFlightChecked.get()
                    viewModelIsFlightCheckedGet = viewModelIsFlightChecked.get();
                }
        }
        // Mask 0xd00 joins isPushing's bit 0x100 with the model and full-invalidation bits.
        if ((dirtyFlags & 0xd00L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isPushing
                    viewModelIsPushing = viewModel.isPushing;
                }
                updateRegistration(8, viewModelIsPushing);


                if (viewModelIsPushing != null) {
                    // read viewModel.isPushing.get()
                    viewModelIsPushingGet = viewModelIsPushing.get();
                }
        }
        if ((dirtyFlags & 0xe00L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isFlightEnable
                    viewModelIsFlightEnable = viewModel.isFlightEnable;
                }
                updateRegistration(9, viewModelIsFlightEnable);


                if (viewModelIsFlightEnable != null) {
                    // read viewModel.isFlightEnable.get()
                    viewModelIsFlightEnableGet = viewModelIsFlightEnable.get();
                }
        }
    }
    // isTapClick is only needed for the side views while the screen is unlocked
    if ((dirtyFlags & 0x80000L) != 0) {

            // When only isLocked changed (0x2), the 0xc10 block was skipped. This is where
            // isTapClick gets read for the unlocked case.
            if (viewModel != null) {
                // read viewModel.isTapClick
                viewModelIsTapClick = viewModel.isTapClick;
            }
            updateRegistration(4, viewModelIsTapClick);


            if (viewModelIsTapClick != null) {
                // read viewModel.isTapClick.get()
                viewModelIsTapClickGet = viewModelIsTapClick.get();
            }
            viewModelIsTapClickInv = !viewModelIsTapClickGet;
        if((dirtyFlags & 0xc10L) != 0) {
            if(viewModelIsTapClickInv) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
    }
    if ((dirtyFlags & 0xc12L) != 0) {

            // The side views show only when unlocked and not tapped. For example, isLocked false
            // with isTapClick false gives VISIBLE. isLocked true gives INVISIBLE whatever
            // isTapClick holds, which is why isTapClick need not be read when locked.
            viewModelIsLockedInvViewModelIsTapClickInvBooleanFalse = ((viewModelIsLockedInv) ? (viewModelIsTapClickInv) : (false));
        if((dirtyFlags & 0xc12L) != 0) {
            if(viewModelIsLockedInvViewModelIsTapClickInvBooleanFalse) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
        }
            viewModelIsLockedViewVISIBLEViewINVISIBLE = ((viewModelIsLockedInvViewModelIsTapClickInvBooleanFalse) ? (View.VISIBLE) : (View.INVISIBLE));
    }
    if ((dirtyFlags & 0xc80L) != 0) {

            // cbFlight only follows isFlightChecked. Unlike cbPushLocker, it has no inverse
            // listener, so user taps are not written back.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbFlight, viewModelIsFlightCheckedGet);
    }
    if ((dirtyFlags & 0xe00L) != 0) {

            this.cbFlight.setEnabled(viewModelIsFlightEnableGet);
    }
    if ((dirtyFlags & 0xc02L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbPushLocker, viewModelIsLockedGet);
    }
    if ((dirtyFlags & 0x800L) != 0) {

            // Attached only on a full invalidation, such as the first pass after construction,
            // because the listener object never changes. null is passed as the ordinary
            // checked-change listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbPushLocker, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbPushLockerandroidCheckedAttrChanged);
    }
    if ((dirtyFlags & 0xc04L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbVoice, viewModelIsVoicedGet);
    }
    if ((dirtyFlags & 0xc00L) != 0) {

            // Both commands are reapplied together whenever the model is replaced; false and null
            // are passed as the adapter's remaining arguments.
            com.syralix.hollylib.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivPushBack, viewModelOnClickBackCommand, false, null);
            com.syralix.hollylib.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivPushSettings, viewModelOnClickSettingsCommand, false, null);
    }
    if ((dirtyFlags & 0xd00L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.ivStreamPush, viewModelIsPushingGet);
    }
    if ((dirtyFlags & 0xc40L) != 0) {

            this.ivStreamPush.setEnabled(viewModelIsPushEnableGet);
        // View.setAlpha exists only from API level 11. On older builds the alpha is skipped, while
        // setEnabled still applies.
        if(getBuildSdkInt() >= 11) {
            this.ivStreamPush.setAlpha(viewModelIsPushEnableAlphaF1Alpha05Apisdk);
        }
    }
    if ((dirtyFlags & 0xc12L) != 0) {

            // One visibility value goes to all three views, so they always appear and hide
            // together.
            this.mboundView1.setVisibility(viewModelIsLockedViewVISIBLEViewINVISIBLE);
            this.viewLeft.setVisibility(viewModelIsLockedViewVISIBLEViewINVISIBLE);
            this.viewRight.setVisibility(viewModelIsLockedViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0xc10L) != 0) {

            this.mboundView8.setVisibility(viewModelIsTapClickInvViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0xc08L) != 0) {

            // A null uploadFlow field, null value or null view model sets null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPushFlow, viewModelUploadFlowGet);
    }
    if ((dirtyFlags & 0xc20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPushSpeed, viewModelUploadRateGet);
    }
    if ((dirtyFlags & 0xc01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPushTime, viewModelUploadTimeGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

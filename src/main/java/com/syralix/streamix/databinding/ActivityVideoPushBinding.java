/*
 * Exposes the views of the activity_video_push layout as final fields, along with the bound
 * VideoPushViewModel. Static factories either inflate that layout or attach to a view that is
 * already inflated from it. The convenience overloads of inflate and bind pass DataBindingUtil's
 * default component to the deprecated overloads, which call ViewDataBinding with
 * R.layout.activity_video_push. A concrete subclass such as ActivityVideoPushBindingImpl supplies
 * setViewModel and all the logic that updates the views.
 */
package com.syralix.streamix.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syralix.streamix.R;
import com.syralix.streamix.view.video.VideoPushViewModel;
import com.selsatix.vjencodersdk.view.CameraHintView;

public abstract class ActivityVideoPushBinding extends ViewDataBinding {
  @NonNull
  public final CameraHintView cameraHint;

  @NonNull
  public final CheckBox cbFlight;

  @NonNull
  public final CheckBox cbMagic;

  @NonNull
  public final CheckBox cbPushLocker;

  @NonNull
  public final CheckBox cbVoice;

  @NonNull
  public final GLSurfaceView glSurfaceViewLive;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final ImageView ivPushBack;

  @NonNull
  public final ImageView ivPushSettings;

  @NonNull
  public final CheckBox ivStreamPush;

  @NonNull
  public final TextView tvPushFlow;

  @NonNull
  public final TextView tvPushSpeed;

  @NonNull
  public final TextView tvPushTime;

  @NonNull
  public final RelativeLayout viewLeft;

  @NonNull
  public final LinearLayout viewRight;

  /**
   * Holds the view model last passed to setViewModel. It is null until one is set, and
   * getViewModel returns it unchanged.
   */
  @Bindable
  protected VideoPushViewModel mViewModel;

  protected ActivityVideoPushBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CameraHintView cameraHint, CheckBox cbFlight, CheckBox cbMagic, CheckBox cbPushLocker,
      CheckBox cbVoice, GLSurfaceView glSurfaceViewLive, ImageView ivCameraSwitch,
      ImageView ivPushBack, ImageView ivPushSettings, CheckBox ivStreamPush, TextView tvPushFlow,
      TextView tvPushSpeed, TextView tvPushTime, RelativeLayout viewLeft, LinearLayout viewRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraHint = cameraHint;
    this.cbFlight = cbFlight;
    this.cbMagic = cbMagic;
    this.cbPushLocker = cbPushLocker;
    this.cbVoice = cbVoice;
    this.glSurfaceViewLive = glSurfaceViewLive;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivPushBack = ivPushBack;
    this.ivPushSettings = ivPushSettings;
    this.ivStreamPush = ivStreamPush;
    this.tvPushFlow = tvPushFlow;
    this.tvPushSpeed = tvPushSpeed;
    this.tvPushTime = tvPushTime;
    this.viewLeft = viewLeft;
    this.viewRight = viewRight;
  }

  /**
   * Abstract so the concrete binding can store the model, mark it dirty and request a rebind, as
   * ActivityVideoPushBindingImpl does.
   */
  public abstract void setViewModel(@Nullable VideoPushViewModel viewModel);

  @Nullable
  public VideoPushViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityVideoPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true, the inflated layout root is added to
    // root as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoPushBinding>inflateInternal(inflater, R.layout.activity_video_push, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and does not attach, so the caller has to place binding's root view into a
    // hierarchy itself.
    return ViewDataBinding.<ActivityVideoPushBinding>inflateInternal(inflater, R.layout.activity_video_push, null, false, component);
  }

  public static ActivityVideoPushBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoPushBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from activity_video_push instead of inflating a new one.
    return (ActivityVideoPushBinding)bind(component, view, R.layout.activity_video_push);
  }
}

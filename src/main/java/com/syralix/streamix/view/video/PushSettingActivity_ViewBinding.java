/*
 * ButterKnife binder for PushSettingActivity. It finds the six annotated views by id in the given
 * root, or in the window's decor view, and assigns them to the activity fields.
 * findRequiredViewAsType fails when a view is missing or has another type, naming the field in its
 * message. unbind nulls those fields and may run only once.
 */
package com.syralix.streamix.view.video;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syralix.streamix.R;

public class PushSettingActivity_ViewBinding implements Unbinder {
  private PushSettingActivity target;

  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    // With no root given, the whole window decor view is searched, so the content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    this.target = target;

    target.qualitySwitch = Utils.findRequiredViewAsType(source, R.id.rl_quality_switch, "field 'qualitySwitch'", RelativeLayout.class);
    target.tvQua = Utils.findRequiredViewAsType(source, R.id.tv_cur_qua, "field 'tvQua'", TextView.class);
    target.pxSwitch = Utils.findRequiredViewAsType(source, R.id.rl_px_switch, "field 'pxSwitch'", RelativeLayout.class);
    target.tvPx = Utils.findRequiredViewAsType(source, R.id.tv_cur_px, "field 'tvPx'", TextView.class);
    target.rateBar = Utils.findRequiredViewAsType(source, R.id.sb_rate_progress, "field 'rateBar'", SeekBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.seek_text, "field 'tvRate'", TextView.class);
  }

  @Override
  public void unbind() {
    PushSettingActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qualitySwitch = null;
    target.tvQua = null;
    target.pxSwitch = null;
    target.tvPx = null;
    target.rateBar = null;
    target.tvRate = null;
  }
}

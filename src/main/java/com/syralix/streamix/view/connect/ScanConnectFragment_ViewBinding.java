/*
 * Binds ScanConnectFragment's ZXingView from the fragment's root view, failing when the id is
 * missing or has another type. unbind nulls that field and throws if the bindings were already
 * cleared.
 */
package com.syralix.streamix.view.connect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.syralix.streamix.R;

public class ScanConnectFragment_ViewBinding implements Unbinder {
  private ScanConnectFragment target;

  public ScanConnectFragment_ViewBinding(ScanConnectFragment target, View source) {
    this.target = target;

    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
  }

  @Override
  public void unbind() {
    ScanConnectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZXingView = null;
  }
}

/*
 * Binds PrivateProtocolActivity's content text, title text and back icon to views found in a root
 * view, and clears them again on unbind. The single-argument constructor uses the window's decor
 * view as that root, so the three ids are looked up across the whole window.
 */
package com.syralix.streamix.view.home.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syralix.streamix.R;

public class PrivateProtocolActivity_ViewBinding implements Unbinder {
  private PrivateProtocolActivity target;

  public PrivateProtocolActivity_ViewBinding(PrivateProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivateProtocolActivity_ViewBinding(PrivateProtocolActivity target, View source) {
    this.target = target;

    target.tv_private_content = Utils.findRequiredViewAsType(source, R.id.tv_private_content, "field 'tv_private_content'", TextView.class);
    target.tv_private_title = Utils.findRequiredViewAsType(source, R.id.tv_private_title, "field 'tv_private_title'", TextView.class);
    target.iv_private_back = Utils.findRequiredViewAsType(source, R.id.iv_private_back, "field 'iv_private_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrivateProtocolActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_private_content = null;
    target.tv_private_title = null;
    target.iv_private_back = null;
  }
}

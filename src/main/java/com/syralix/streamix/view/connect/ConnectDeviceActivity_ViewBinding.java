/*
 * Binds ConnectDeviceActivity's header view and switcher text view from a root view and sends
 * switcher clicks to onViewClick through a debouncing listener. unbind nulls both fields and
 * removes the click listener. A second unbind throws IllegalStateException.
 */
package com.syralix.streamix.view.connect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syralix.streamix.R;
import com.syralix.streamix.view.widget.HeaderCommonView;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
  private ConnectDeviceActivity target;

  private View tvSwitcherView;

  public ConnectDeviceActivity_ViewBinding(ConnectDeviceActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectDeviceActivity_ViewBinding(final ConnectDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Throws naming the field when the id is missing from the layout or has the wrong type.
    target.headerCommonView = Utils.findRequiredViewAsType(source, R.id.connect_head_view, "field 'headerCommonView'", HeaderCommonView.class);
    view = Utils.findRequiredView(source, R.id.tv_switcher, "field 'tvSwitcher' and method 'onViewClick'");
    target.tvSwitcher = Utils.castView(view, R.id.tv_switcher, "field 'tvSwitcher'", TextView.class);
    // Kept so unbind can detach the click listener from the same view.
    tvSwitcherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerCommonView = null;
    target.tvSwitcher = null;

    tvSwitcherView.setOnClickListener(null);
    tvSwitcherView = null;
  }
}

/*
 * Binds InputConnectFragment's code widget and wires the connect button to onClickView through a
 * debouncing listener. unbind clears the widget field and the button's listener, and throws when
 * called twice.
 */
package com.syralix.streamix.view.connect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syralix.streamix.R;
import com.syralix.streamix.view.widget.ConnectIDCode;

public class InputConnectFragment_ViewBinding implements Unbinder {
  private InputConnectFragment target;

  private View btnConnectView;

  public InputConnectFragment_ViewBinding(final InputConnectFragment target, View source) {
    this.target = target;

    View view;
    target.connectIDCode = Utils.findRequiredViewAsType(source, R.id.connect_id_code, "field 'connectIDCode'", ConnectIDCode.class);
    // The button is looked up only for its click handler and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onClickView'");
    // Held so unbind can remove the listener afterwards.
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InputConnectFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectIDCode = null;

    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
  }
}

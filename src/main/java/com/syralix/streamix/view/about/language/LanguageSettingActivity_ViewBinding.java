/*
 * Binding helper that finds the two language checkboxes by id, in the given view or in the
 * window's decor view, and assigns them to the activity's fields. unbind clears those fields and
 * refuses a second call.
 */
package com.syralix.streamix.view.about.language;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syralix.streamix.R;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  private LanguageSettingActivity target;

  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view is not a CheckBox.
    target.cbChina = Utils.findRequiredViewAsType(source, R.id.cb_language_china, "field 'cbChina'", CheckBox.class);
    target.cbEnglish = Utils.findRequiredViewAsType(source, R.id.cb_language_english, "field 'cbEnglish'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LanguageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the IllegalStateException above.
    this.target = null;

    target.cbChina = null;
    target.cbEnglish = null;
  }
}

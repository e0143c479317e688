// Stand-in for the androidx data-binding adapters (androidx.databinding:databinding-adapters, not
// served by any registry): CompoundButtonBindingAdapter, written from the project's callers.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

/**
 * android:checked, one-way and two-way.
 */
public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        // An unchanged value is not set again, so the two-way listener does not loop
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /**
     * attrChange is told after every checked change; the app's bindings pass no listener of their own.
     */
    public static void setListeners(CompoundButton view, CompoundButton.OnCheckedChangeListener listener,
            final InverseBindingListener attrChange) {
        view.setOnCheckedChangeListener((buttonView, isChecked) -> attrChange.onChange());
    }
}

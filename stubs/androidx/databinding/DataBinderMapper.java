// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime, not served
// by any registry): DataBinderMapper, written from the project's callers.
package androidx.databinding;

import android.view.View;

/**
 * Creates the binding class of a layout for its inflated root view.
 */
public abstract class DataBinderMapper {
    /**
     * Returns the binding for a root view inflated from layoutId, or null if this mapper does not
     * know the layout.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}

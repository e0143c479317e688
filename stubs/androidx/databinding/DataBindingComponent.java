// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime, not served
// by any registry): DataBindingComponent, written from the project's callers.
package androidx.databinding;

/**
 * Holder of instance binding adapters. The app's adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}

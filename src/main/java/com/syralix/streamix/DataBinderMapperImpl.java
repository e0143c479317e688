/*
 * Turns a layout resource id into a small internal number, then checks the root view's tag before
 * creating the matching binding class. The tag check rejects a root that came from a different
 * layout than the id claims. Layout ids not in the table return null.
 */
package com.syralix.streamix;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syralix.streamix.databinding.ActivityContactBindingImpl;
import com.syralix.streamix.databinding.ActivitySplashBindingImpl;
import com.syralix.streamix.databinding.ActivityVideoPushBindingImpl;
import com.syralix.streamix.databinding.FragmentAboutBindingImpl;

/**
 * Creates the binding of each data-binding layout of the app, checked against the root view's
 * "layout/<name>_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, which the
   * > 0 test below reads as unknown.
   */
  private static final int LAYOUT_ACTIVITYCONTACT = 1;

  private static final int LAYOUT_ACTIVITYCONTACTEN = 2;

  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  private static final int LAYOUT_ACTIVITYVIDEOPUSH = 4;

  private static final int LAYOUT_FRAGMENTABOUT = 5;

  /**
   * Capacity 5 matches the five layouts registered in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact, LAYOUT_ACTIVITYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_en, LAYOUT_ACTIVITYCONTACTEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_push, LAYOUT_ACTIVITYVIDEOPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id not in the table get yields 0, which skips the switch and reaches the final return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without any tag cannot be matched to a layout, so this throws before the switch
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact "_0" tag of its own layout and throws otherwise; for
      // example, an activity_contact root passed with the activity_contact_en id fails its check.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONTACT: {
          if ("layout/activity_contact_0".equals(tag)) {
            return new ActivityContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTEN: {
          // Same views and variable as activity_contact, so it shares its binding class.
          if ("layout/activity_contact_en_0".equals(tag)) {
            return new ActivityContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_en is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPUSH: {
          if ("layout/activity_video_push_0".equals(tag)) {
            return new ActivityVideoPushBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_push is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown ids, since every known case either returns a binding or throws.
    return null;
  }
}

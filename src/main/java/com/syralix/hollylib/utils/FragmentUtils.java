package com.syralix.hollylib.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Description Fragment 替换工具; a replace takes effect at once, so a fragment restored after a
 * recreate is gone before the caller goes on; commits allow state loss, since callers replace
 * from onRestart and from asynchronous callbacks
 */
public class FragmentUtils {

    public static void replace(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }

    /**
     * Puts destFragment into the container that srcFragment occupies, in srcFragment's manager.
     */
    public static void replace(Fragment srcFragment, Fragment destFragment) {
        replace(srcFragment.getParentFragmentManager(), destFragment, srcFragment.getId());
    }
}

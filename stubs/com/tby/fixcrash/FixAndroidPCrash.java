// Stand-in for an outside crash-fix hook library (not served by any registry), written from the
// project's caller (VJEncoder), with only the member it calls.
package com.tby.fixcrash;

/**
 * The hook works around an Android P device crash. Nothing of it is needed under this host
 * (Robolectric), so it does nothing.
 */
public class FixAndroidPCrash {
    public static void fixAndroidPCrash() {
    }
}

package com.bugtags.library.obfuscated;

/**
 * Stand-in for the Bugtags SDK's settings (the SDK is not served): y whether the permissions were
 * asked for (f sets it), d whether it tracks the location (no), p the phone-state grant.
 */
public class j {
    private static boolean permissionsAsked;

    public static boolean y() {
        return permissionsAsked;
    }

    public static void f(boolean asked) {
        permissionsAsked = asked;
    }

    public static boolean d() {
        return false;
    }

    public static void p() {
    }
}

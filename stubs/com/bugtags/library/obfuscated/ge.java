package com.bugtags.library.obfuscated;

/** Stand-in for the Bugtags SDK's location tracker (the SDK is not served): tracks nothing. */
public class ge {
    private static final ge INSTANCE = new ge();

    public static ge a() {
        return INSTANCE;
    }

    public void e() {
    }
}

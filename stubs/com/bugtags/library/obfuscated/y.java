package com.bugtags.library.obfuscated;

/** Stand-in for one panel of the Bugtags SDK's screen (the SDK is not served). */
public class y extends fo {
}

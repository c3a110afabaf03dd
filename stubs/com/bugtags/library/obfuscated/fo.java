package com.bugtags.library.obfuscated;

/** Stand-in for a panel of the Bugtags SDK's screen (the SDK is not served). */
public class fo {
}

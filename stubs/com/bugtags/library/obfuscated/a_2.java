package com.bugtags.library.obfuscated;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Bugtags SDK's screen base (the SDK is not served; bug reporting is a service
 * that can't be had here). a(module class, ...) would show one of its panels; none is shown.
 */
public class a_2 extends Activity {

    public void a(Class<? extends fo> module, Bundle extras, boolean addToBackStack, int animation) {
    }

    public void a(fo module) {
    }
}

package com.bugtags.library.obfuscated;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;

/** Stand-in for the Bugtags SDK's background service (the SDK is not served): does nothing. */
public class ch {
    public ch(Service service) {
    }

    public void a(Configuration configuration) {
    }

    public int a(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
}

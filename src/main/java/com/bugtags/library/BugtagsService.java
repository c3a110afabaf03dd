/*
 * Passes a started service's work to a ch helper created in onCreate. Configuration changes go to
 * helper.a(Configuration), and onStartCommand returns whatever helper.a(intent, flags, startId)
 * returns, which sets the restart mode. Binding is refused because onBind returns null.
 */
package com.bugtags.library;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.bugtags.library.obfuscated.ch;

public class BugtagsService extends Service {

    private ch helper;

    @Override
    public void onCreate() {
        super.onCreate();
        // helper is created here, before onStartCommand or onConfigurationChanged can run, so both
        // use it without a null check.
        helper = new ch(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        helper.a(newConfig);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return helper.a(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.dalvavio.customer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.support.service.BDGpsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the program on its host (Robolectric) with the stand-in server: the launcher activity
 * under the Application, then the screens it leads to; prints each screen's activity and the texts
 * it shows. Run: mvn -q test -Dtest=Launch (not part of the test suite).
 */
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user lets the app use the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        for (int i = 0; i < 10 && !launcher.isFinishing(); i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The screens the launcher started (Home, and a notice when the server has a newer release).
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // The location service the screen started, run as the system runs it.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                if (BDGpsService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(BDGpsService.class, service).create().startCommand(0, 1);
                }
            }
            for (int i = 0; i < 3; i++) {
                settle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            System.out.println("Screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Sets up a screen that, on a fresh start, passes a class chosen from the intent's "type" extra to
 * the superclass's a method. On API 23 and later it then requests any still-denied runtime
 * permissions when j.y() returns false. addPermissionIfDenied builds the list, and
 * requestPermissions sends it with REQUEST_CODE_PERMISSIONS. onRequestPermissionsResult reads the
 * grants back and calls ge.a().e() for a granted location permission and j.p() for a granted
 * phone-state permission. Overriding a(fo) makes the activity finish right after the superclass
 * handles the module.
 */
package com.bugtags.library;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.bugtags.library.obfuscated.fo;
import com.bugtags.library.obfuscated.ge;
import com.bugtags.library.obfuscated.j;
import com.bugtags.library.obfuscated.x;
import com.bugtags.library.obfuscated.y;

import java.util.ArrayList;
import java.util.List;

public class BugtagsActivity extends com.bugtags.library.obfuscated.a_2 {

    private static final boolean DEBUG = true;

    private final int REQUEST_CODE_PERMISSIONS = 124;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btg_activity);
        // The class selection runs only when savedInstanceState is null, so it is skipped when the
        // activity is recreated.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                // A missing extra defaults to 100, so an intent without "type" takes the y.class
                // branch with the intent's extras; type 300 passes x.class with no extras; any
                // other value passes nothing.
                int type = getIntent().getIntExtra("type", 100);
                if (type == 100) {
                    a(y.class, getIntent().getExtras(), false, 0);
                } else if (type == 300) {
                    a(x.class, null, false, 0);
                }
            }
        }

        // Runs on every onCreate, including recreation; the checks inside decide whether a request
        // is actually made.
        requestMissingPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void requestMissingPermissions() {
        // checkSelfPermission and requestPermissions exist only from API 23, so older versions
        // skip everything.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!j.y()) {
                j.f(true);
                List<String> missingPermission = new ArrayList<String>();
                // Location permissions are added only when j.d() is true;
                // onRequestPermissionsResult checks the same condition before acting on location
                // grants.
                if (j.d()) {
                    addPermissionIfDenied(missingPermission, Manifest.permission.ACCESS_COARSE_LOCATION);
                    addPermissionIfDenied(missingPermission, Manifest.permission.ACCESS_FINE_LOCATION);
                }
                addPermissionIfDenied(missingPermission, Manifest.permission.READ_PHONE_STATE);
                addPermissionIfDenied(missingPermission, Manifest.permission.READ_EXTERNAL_STORAGE);
                addPermissionIfDenied(missingPermission, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // When every permission is already granted nothing is requested, so
                // onRequestPermissionsResult is not called for this code.
                if (missingPermission.size() > 0) {
                    requestPermissions(missingPermission.toArray(new String[missingPermission.size()]), REQUEST_CODE_PERMISSIONS);
                }
            }
        }
    }

    private void addPermissionIfDenied(List<String> missingPermission, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            missingPermission.add(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // permissions and grantResults are parallel arrays indexed together; an empty pair of
            // arrays makes the loop do nothing.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (j.d()) {
                    if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResult == PackageManager.PERMISSION_GRANTED) {
                        ge.a().e();
                    }
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResult == PackageManager.PERMISSION_GRANTED) {
                        ge.a().e();
                    }
                }
                if (permission.equals(Manifest.permission.READ_PHONE_STATE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    j.p();
                }
            }
        }
    }

    /**
     * Finishing right after super.a(module) keeps this screen off the back stack.
     */
    @Override
    public void a(fo module) {
        super.a(module);
        finish();
    }

}

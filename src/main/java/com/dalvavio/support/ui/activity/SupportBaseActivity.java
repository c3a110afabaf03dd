/*
 * Base activity whose back-key handling can ask for a second press before the app exits.
 * Subclasses turn this on by overriding shouldConfirmExit to return true, and exitArmed carries
 * the state between presses.
 */
package com.dalvavio.support.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dalvavio.support.app.MNJBaseApplication;

public class SupportBaseActivity extends AppCompatActivity {

    boolean exitArmed;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within two seconds exits the app
        if(shouldConfirmExit() && keyCode == KeyEvent.KEYCODE_BACK) {
            if(!exitArmed) {
                exitArmed = true;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                // Posts an ExitFlagReset for this activity to run 2000 ms later on the current
                // thread's looper.
                new Handler().postDelayed(new ExitFlagReset(this), 2000);
                return true;
            } else {
                // On the armed press exitApp runs, and the event still passes on to the parent
                // handler.
                MNJBaseApplication.getInstance().exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean shouldConfirmExit() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prints the concrete subclass name to standard error each time an activity is created.
        System.err.println(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


}

package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

/** Stand-in for EaseUI's EaseBaseActivity (the chat SDK is not served): the base of the chat screens. */
public class EaseBaseActivity extends FragmentActivity {
}
